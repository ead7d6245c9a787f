/*
 * Turns one JSON response into id/name lookup lists, plus three counters and a QR prefix string.
 * The constructor stores the Context and then calls loadData once. loadData first fills fixed
 * hard-coded lists and puts a "select" placeholder at index 0 of most server-backed lists, then
 * parses each JSON section into its list inside its own try block. The getters return the field
 * lists themselves, so every caller shares and can change the same instances. Only patStatus and
 * priority are cleared at the start of loadData; a second call appends to every other list, which
 * duplicates placeholders and entries.
 */
package com.evvonia.itemlookupparam;

import android.content.Context;
import android.util.Log;

import com.evvonia.R;
import com.evvonia.itemlookupparam.collection.Actions;
import com.evvonia.itemlookupparam.collection.ArrItemStatuses;
import com.evvonia.itemlookupparam.collection.ArrMakes;
import com.evvonia.itemlookupparam.collection.ArrSuppliers;
import com.evvonia.itemlookupparam.collection.Categories;
import com.evvonia.itemlookupparam.collection.CustomField;
import com.evvonia.itemlookupparam.collection.FixitemModel;
import com.evvonia.itemlookupparam.collection.Items;
import com.evvonia.itemlookupparam.collection.Locations;
import com.evvonia.itemlookupparam.collection.Manufacturer;
import com.evvonia.itemlookupparam.collection.NewConditions;
import com.evvonia.itemlookupparam.collection.Numeric_Data;
import com.evvonia.itemlookupparam.collection.Owners;
import com.evvonia.itemlookupparam.collection.PatStatus;
import com.evvonia.itemlookupparam.collection.Priority;
import com.evvonia.itemlookupparam.collection.ReasonItem;
import com.evvonia.itemlookupparam.collection.Sites;
import com.evvonia.itemlookupparam.collection.Users;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemlookUpParam {

	/**
	 * Index in itemStatuses of the last status whose trimmed name equals "OK" ignoring case,
	 * counted with the placeholder at index 0. It stays 0, which is the placeholder, when no such
	 * status is parsed.
	 */
	public int indexForStatusOK = 0;
	private ArrayList<Items> items = new ArrayList<Items>();
	private ArrayList<Manufacturer> manufacturers = new ArrayList<Manufacturer>();
	private ArrayList<Sites> sites = new ArrayList<Sites>();
	private ArrayList<Users> users = new ArrayList<Users>();
	private ArrayList<ArrItemStatuses> itemStatuses = new ArrayList<ArrItemStatuses>();
	private ArrayList<ArrMakes> makes = new ArrayList<ArrMakes>();
	/**
	 * qrcodePre is set from "item_qrcode" during loadData, or to null when that key is absent.
	 */
	private String condition_id, condition_name, qrcodePre;
	private ArrayList<ArrSuppliers> suppliers = new ArrayList<ArrSuppliers>();
	private ArrayList<Categories> categories = new ArrayList<Categories>();
	private ArrayList<Owners> owners = new ArrayList<Owners>();
	private ArrayList<Locations> locations = new ArrayList<Locations>();
	private ArrayList<PatStatus> patStatus = new ArrayList<PatStatus>();
	private ArrayList<Priority> priority = new ArrayList<Priority>();
	private ArrayList<FixitemModel> fixitems = new ArrayList<FixitemModel>();
	private ArrayList<ReasonItem> reasonItems = new ArrayList<ReasonItem>();
	private ArrayList<NewConditions> newconditions = new ArrayList<NewConditions>();
	private ArrayList<Actions> actionlist = new ArrayList<Actions>();
	private ArrayList<Numeric_Data> numericdataList = new ArrayList<Numeric_Data>();
	/**
	 * archiveReasonHow and removeItemReasons get their own "Select Reason code" placeholder only
	 * when their JSON results array is found, so they can end up completely empty, unlike the
	 * lists seeded before parsing.
	 */
	private ArrayList<ReasonItem> archiveReasonHow = new ArrayList<ReasonItem>();
    private ArrayList<ReasonItem> removeItemReasons = new ArrayList<ReasonItem>();

	/**
	 * Used in loadData to resolve the placeholder labels from string resources; it must be set
	 * before loadData runs.
	 */
	Context context;
	/**
	 * The three counters default to 0 and keep that value when their JSON values cannot be read.
	 */
	public int safetyDueCount = 0;
	public int currentFaultCount = 0;
	public int servicedue_count = 0;

	/**
	 * The context is assigned before loadData because the placeholder step calls
	 * context.getString. A null context throws there, the first catch returns, and only the fixed
	 * lists built before the items placeholder are filled.
	 */
	public ItemlookUpParam(String JSONString, Context context) {
		this.context = context;

		loadData(JSONString);
	}

	/**
	 * The work runs in two phases. In the first, a failure (including malformed JSON text) prints
	 * the stack trace and returns, leaving only the fixed lists and placeholders. In the second,
	 * each section has its own try, so a bad or missing section leaves its list with just the
	 * placeholder while later sections still load.
	 */
	public void loadData(String result) {

		JSONObject mainObject;
		try {

			// fixed lists and "select" placeholders
			patStatus.clear();
			// Cleared first, so repeated calls keep exactly these four entries.
			patStatus.add(new PatStatus("-1", "Unknown"));
			patStatus.add(new PatStatus("1", "Pass"));
			patStatus.add(new PatStatus("0", "Fail"));
			patStatus.add(new PatStatus("5", "Not Required"));

			priority.clear();
			priority.add(new Priority("1", "Low"));
			priority.add(new Priority("2", "Normal"));
			priority.add(new Priority("3", "High"));
			priority.add(new Priority("4", "Critical"));

			// Unlike patStatus and priority, fixitems, reasonItems and newconditions are not
			// cleared, so each extra loadData call appends another full copy.
			fixitems.add(new FixitemModel("0", "Select Fix Code"));
			fixitems.add(new FixitemModel("1", "Repaired no parts"));
			fixitems.add(new FixitemModel("2", "Replaced parts"));
			fixitems.add(new FixitemModel("3", "Reset system"));
			fixitems.add(new FixitemModel("4", "Serviced"));
			fixitems.add(new FixitemModel("5", "Found Asset"));
			fixitems.add(new FixitemModel("6", "Changed consumables"));

			reasonItems.add(new ReasonItem("-1", "Select Reason Code"));
			reasonItems.add(new ReasonItem("0", "Waiting For Parts"));
			reasonItems.add(new ReasonItem("1", "Need More Time"));
			reasonItems.add(new ReasonItem("2", "Specialist Equipment Rqd"));
			reasonItems.add(new ReasonItem("3", "H&S requirements"));

			// The ids run opposite to the numbered labels: id "5" is "1 Poor" and id "1" is "5
			// New", while "6" is Unserviceable. Code that matches by id must use the id, not the
			// label's number.
			newconditions.add(new NewConditions("5", "1 Poor"));
			newconditions.add(new NewConditions("4", "2 Fair"));
			newconditions.add(new NewConditions("3", "3 Good"));
			newconditions.add(new NewConditions("2", "4 Very Good"));
			newconditions.add(new NewConditions("1", "5 New"));
			newconditions.add(new NewConditions("6", "Unserviceable"));

			// Placeholders at index 0 use id "-1" for items and manufacturers and an empty id for
			// the other lists. The Manufacturer constructor takes the name before the id, matching
			// how the parsed entries are built further down.
			items.add(new Items("-1", context.getString(R.string.selectitem)));
			manufacturers.add(new Manufacturer(context.getString(R.string.selectManufacture), "-1"));
			sites.add(new Sites("", context.getString(R.string.selectSites)));
			users.add(new Users("", context.getString(R.string.user)));
			itemStatuses.add(new ArrItemStatuses("", context.getString(R.string.selectStatus)));
			makes.add(new ArrMakes("", context.getString(R.string.selectMakes)));
			// The placeholder label sits in the third argument, the supplier_name position used
			// when parsed suppliers are built.
			suppliers.add(new ArrSuppliers("", "", context.getString(R.string.selectSuppliers), "", "", "", "", "", "",
					"", "", "", "", "", "", ""));
			categories.add(new Categories("", context.getString(R.string.selectCategories), false, null));
			locations.add(new Locations("", context.getString(R.string.selectLocation), "", ""));
			owners.add(new Owners("", context.getString(R.string.select_owner), "", "", ""));

			// Parsed last in this block, so the placeholders exist even when the text is not valid
			// JSON.
			mainObject = new JSONObject(result);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		// each section is parsed on its own so a failure in one does not skip the others
		try {
			try {
				// getInt throws when a key is missing or its value is not numeric. The first throw
				// skips the rest of this block: for example, a missing "CountDueTest" leaves all
				// three counts at 0 and qrcodePre unchanged. The outer try still goes on to the
				// manufacturers.
				safetyDueCount = Integer.parseInt(mainObject.getInt("CountDueTest") + "");

				Log.d("safety due", safetyDueCount + ",,,,,");

				currentFaultCount = Integer.parseInt(mainObject.getInt("countOfCurrentFaults") + "");

				servicedue_count = Integer.parseInt(mainObject.getInt("servicedue_count") + "");

				Log.d("current fault", currentFaultCount + ",,,,,");
				Log.d("servicedue_count", servicedue_count + ",,,,,");

				if (mainObject.has("item_qrcode"))
					qrcodePre = mainObject.getString("item_qrcode");
				else
					qrcodePre = null;

			} catch (Exception e) {
			}

			// -------------------------------------------start for
			// manufacture-------START HERE--------------------
			JSONArray arrManufaturer = null;
			// A value that is not an array makes getJSONArray throw and ends this section. A
			// non-object element ends the loop at that element, but entries added before it stay.
			if (mainObject.has("arrManufaturer"))
				arrManufaturer = mainObject.getJSONArray("arrManufaturer");

			if (arrManufaturer != null) {
				for (int i = 0; i < arrManufaturer.length(); i++) {

					JSONObject category = arrManufaturer.getJSONObject(i);

					// Missing fields fall back to name "N/A" and id "-1", so an entry is still
					// added for every element.
					String manuName = "N/A";
					String manuid = "-1";
					if (category.has("manufacturer_name"))
						manuName = category.getString("manufacturer_name");

					if (category.has("id"))
						manuid = category.getString("id");

					manufacturers.add(new Manufacturer(manuName, manuid));

				}

			}
			// ---------------------------end here for
			// manufacturer-----------------------
		} catch (Exception e) {
		}

		// -------------------------------------------start for
		// SITES-------START HERE--------------------
		try {
			// A missing id defaults to "N/A" here, not to the empty id used by the sites
			// placeholder.
			JSONArray arrSites = null;
			if (mainObject.has("sites"))
				arrSites = mainObject.getJSONArray("sites");

			if (arrSites != null) {
				for (int i = 0; i < arrSites.length(); i++) {

					JSONObject sites = arrSites.getJSONObject(i);

					String sitesId = "N/A";
					String sitesName = "N/A";
					if (sites.has("id"))
						sitesId = sites.getString("id");

					if (sites.has("name"))
						sitesName = sites.getString("name");

					this.sites.add(new Sites(sitesId, sitesName));
				}

			}
		} catch (Exception e) {
		}
		// ---------------------------end here
		// sites-----------------------

		// -----------------------------------------Reason codes Start
		// here----------------------------------------------------
		try {
			JSONObject arrRes = null;
			// "arrReasons" is an object that wraps a "results" array. Each entry's id and label
			// come from its statusid and statusname fields.
			if (mainObject.has("arrReasons"))
				arrRes = mainObject.getJSONObject("arrReasons");

			if (arrRes != null) {
				JSONArray arrReasons = null;
				if (arrRes.has("results"))
					arrReasons = arrRes.getJSONArray("results");

				if (arrReasons != null) {
					this.archiveReasonHow.add(new ReasonItem("-1", "Select Reason code"));
					for (int i = 0; i < arrReasons.length(); i++) {

						JSONObject sites = arrReasons.getJSONObject(i);
						String resonId = "N/A";
						String reasonName = "N/A";
						if (sites.has("statusid"))
							resonId = sites.getString("statusid");

						if (sites.has("statusname"))
							reasonName = sites.getString("statusname");

						this.archiveReasonHow.add(new ReasonItem(resonId, reasonName));
					}
				}

			}
		} catch (Exception e) {
		}

            //Remove Items start here
		try {
            // When "RemoveItemReasons" is absent, obj stays null and the obj.has call throws. The
            // catch below then leaves removeItemReasons empty, with no placeholder.
            JSONObject obj = null;
            if (mainObject.has("RemoveItemReasons"))
                obj = mainObject.getJSONObject("RemoveItemReasons");

            JSONArray removeItemReasonsArr = null;
            if (obj.has("results"))
                removeItemReasonsArr = obj.getJSONArray("results");

            if (removeItemReasonsArr != null) {

            if (removeItemReasonsArr != null) {
                this.removeItemReasons.add(new ReasonItem("-1", "Select Reason code"));
                for (int i = 0; i < removeItemReasonsArr.length(); i++) {

                    // Entries are keyed by "reasonid" and "reason", not the statusid/statusname
                    // pair used for archive reasons.
                    JSONObject assestsOBJ = removeItemReasonsArr.getJSONObject(i);
                    String reasonID = "N/A";
                    String reson = "N/A";
                    if (assestsOBJ.has("reasonid"))
                        reasonID = assestsOBJ.getString("reasonid");

                    if (assestsOBJ.has("reason"))
                        reson = assestsOBJ.getString("reason");

                    this.removeItemReasons.add(new ReasonItem(reasonID, reson));
                }
            }

        }
		} catch (Exception e) {
		}

           //Remove items codes end here

		try {
			JSONArray arrActionstype = null;
			// Action types are read from "action_type" using "id" and "service_action". No
			// placeholder is added, so index 0 is the first server entry.
			if (mainObject.has("action_type"))
				arrActionstype = mainObject.getJSONArray("action_type");

			if (arrActionstype != null) {
				for (int i = 0; i < arrActionstype.length(); i++) {

					JSONObject actions = arrActionstype.getJSONObject(i);

					String actionsId = "N/A";
					String actionsName = "N/A";
					if (actions.has("id"))
						actionsId = actions.getString("id");

					if (actions.has("service_action"))
						actionsName = actions.getString("service_action");

					this.actionlist.add(new Actions(actionsId, actionsName));
				}

			}
		} catch (Exception e) {
		}

		try {
			JSONArray arrnumaric = null;
			if (mainObject.has("numeric_data"))
				arrnumaric = mainObject.getJSONArray("numeric_data");

			if (arrnumaric != null) {
				for (int i = 0; i < arrnumaric.length(); i++) {

					JSONObject numericobj = arrnumaric.getJSONObject(i);

					String numericobjId = "N/A";
					String numericobjName = "N/A";
					String numericobjValue = "N/A";
					if (numericobj.has("id"))
						numericobjId = numericobj.getString("id");

					if (numericobj.has("num_name"))
						numericobjName = numericobj.getString("num_name");

					if (numericobj.has("num_value"))
						numericobjValue = numericobj.getString("num_value");

					// The Numeric_Data constructor takes id, value, then name, an order different
					// from the order the fields are read above.
					this.numericdataList.add(new Numeric_Data(numericobjId, numericobjValue, numericobjName));
				}

			}
		} catch (Exception e) {
		}

		// -----------------------------------USER NAME
		// START---------------------------
		try {
			JSONArray arrUserNames = null;
			// The users placeholder was already added with an empty id and the "user" string, so
			// parsed users start at index 1.
			if (mainObject.has("users"))
				arrUserNames = mainObject.getJSONArray("users");

			if (arrUserNames != null) {
				for (int i = 0; i < arrUserNames.length(); i++) {

					JSONObject users = arrUserNames.getJSONObject(i);

					String usersId = "N/A";
					String usersName = "N/A";
					if (users.has("id"))
						usersId = users.getString("id");

					if (users.has("name"))
						usersName = users.getString("name");

					this.users.add(new Users(usersId, usersName));
				}

			}
		} catch (Exception e) {
		}
		// ---------------------------END
		// HERE-----------------------------

		// ------------------------------START HERE LOCATION
		// ---------------------------

		try {
			JSONArray locationsUserNames = null;
			if (mainObject.has("locations"))
				locationsUserNames = mainObject.getJSONArray("locations");

			if (locationsUserNames != null) {
				for (int i = 0; i < locationsUserNames.length(); i++) {

					JSONObject locations = locationsUserNames.getJSONObject(i);

					String locationsId = "N/A";
					String locationsName = "N/A";
					String locationsBarcode = "N/A";
					String locationsSiteId = "N/A";

					if (locations.has("id"))
						locationsId = locations.getString("id");

					if (locations.has("name"))
						locationsName = locations.getString("name");

					if (locations.has("barcode"))
						locationsBarcode = locations.getString("barcode");

					// location_site_id is kept on each location, so a location can be matched to
					// an id in the sites list.
					if (locations.has("location_site_id"))
						locationsSiteId = locations.getString("location_site_id");

					this.locations.add(new Locations(locationsId, locationsName, locationsBarcode, locationsSiteId));
				}

			}
		} catch (Exception e) {
		}
		// ---------------------------END HERE
		// LOCATION-----------------------------

		// --------------------------------------START HERE ITEM
		// LIST------------------------------
		try {
			JSONArray item_manu = null;
			JSONObject arraItemManu = null;
			// When "arrItemManu" or its "list" array is missing, the following has or length call
			// throws. The catch then leaves items holding only its "-1" placeholder.
			if (mainObject.has("arrItemManu"))
				arraItemManu = mainObject.getJSONObject("arrItemManu");

			if (arraItemManu.has("list"))
				item_manu = arraItemManu.getJSONArray("list");

			for (int i = 0; i < item_manu.length(); i++) {

				JSONObject manu_object = item_manu.getJSONObject(i);

				String item_manu_name = "N/A";
				String item_manu_id = "-1";
				if (manu_object.has("item_manu_name"))
					item_manu_name = manu_object.getString("item_manu_name");

				if (manu_object.has("id"))
					item_manu_id = manu_object.getString("id");

				// Entries go into the items list, so getItem returns the "item_manu" entries
				// behind the placeholder.
				items.add(new Items(item_manu_id, item_manu_name));
			}
		} catch (Exception e) {
		}

		// -------------------------END HERE ITEM LIST
		// ------------------------------------

		// ------------------------------START HERE Categories
		// ---------------------------

		try {
			JSONArray catFromJson = null;
			if (mainObject.has("categories"))
				catFromJson = mainObject.getJSONArray("categories");

			if (catFromJson != null) {
				for (int i = 0; i < catFromJson.length(); i++) {

					// A fresh list is made for each category, so custom fields never carry over
					// from one category to the next.
					ArrayList<CustomField> customfieldArr = new ArrayList<CustomField>();

					JSONObject category = catFromJson.getJSONObject(i);

					String id = "N/A";
					String name = "N/A";
					boolean quantity_enabled = false;

					if (category.has("id"))
						id = category.getString("id");

					if (category.has("name"))
						name = category.getString("name");

					// getBoolean throws when the value cannot be read as a boolean. That ends the
					// whole categories section at this element, but earlier categories are kept.
					if (category.has("quantity_enabled"))
						quantity_enabled = category.getBoolean("quantity_enabled");

					JSONArray customfield = null;
					if (category.has("custom_fields"))
						customfield = category.getJSONArray("custom_fields");

					if (customfield != null) {

						for (int k = 0; k < customfield.length(); k++) {

							JSONObject custom = customfield.getJSONObject(k);

							String customid = "N/A";
							String account_id = "N/A";
							String customfieldname = "N/A";
							String pick_values = "N/A";
							String field_value = "N/A";

							if (custom.has("id"))
								customid = custom.getString("id");

							if (custom.has("account_id"))
								account_id = custom.getString("account_id");

							if (custom.has("field_name"))
								customfieldname = custom.getString("field_name");
							// Every missing custom-field key becomes "N/A", so the CustomField
							// always gets five non-null strings.
							if (custom.has("field_value"))
								field_value = custom.getString("field_value");

							if (custom.has("pick_values"))
								pick_values = custom.getString("pick_values");

							customfieldArr.add(
									new CustomField(customid, account_id, customfieldname, pick_values, field_value));

						}
					}
					categories.add(new Categories(id, name, quantity_enabled, customfieldArr));
				}

			}
		} catch (Exception e) {
		}

		// ---------------------------END HERE
		// Categories-----------------------------

		// ------------------------------START HERE Owner List ---------
		// owner list

		try {
			JSONArray ownerLIst = null;
			// Owner entries keep site_id, site_name and location_id, which refer to the same ids
			// used by the sites and locations lists.
			if (mainObject.has("arrOwnerList"))
				ownerLIst = mainObject.getJSONArray("arrOwnerList");

			if (ownerLIst != null) {
				for (int i = 0; i < ownerLIst.length(); i++) {

					JSONObject owner = ownerLIst.getJSONObject(i);

					String ownerID = "N/A";
					String ownerName = "N/A";
					String site_id = "N/A";
					String site_name = "N/A";
					String location_id = "N/A";

					if (owner.has("id"))
						ownerID = owner.getString("id");

					if (owner.has("owner_name"))
						ownerName = owner.getString("owner_name");

					if (owner.has("site_id"))
						site_id = owner.getString("site_id");

					if (owner.has("site_name"))
						site_name = owner.getString("site_name");

					if (owner.has("location_id"))
						location_id = owner.getString("location_id");

					owners.add(new Owners(ownerID, ownerName, site_id, site_name, location_id));
				}

			}
		} catch (Exception e) {
		}

		// ------------------------------START HERE Make LIST ---------

		try {
			JSONArray makelist = null;
			if (mainObject.has("arrMakes"))
				makelist = mainObject.getJSONArray("arrMakes");

			if (makelist != null) {
				for (int i = 0; i < makelist.length(); i++) {

					JSONObject makeobj = makelist.getJSONObject(i);

					String makeId = "N/A";
					String makeName = "N/A";

					// Makes use the "makeid" and "makename" keys rather than "id" and "name".
					if (makeobj.has("makeid"))
						makeId = makeobj.getString("makeid");

					if (makeobj.has("makename"))
						makeName = makeobj.getString("makename");

					makes.add(new ArrMakes(makeId, makeName));
				}

			}
		} catch (Exception e) {
		}

		// ------------------------------START HERE Item
		// Statuses ---------

		try {
			JSONArray arrItemStatuses = null;
			if (mainObject.has("arrItemStatuses"))
				arrItemStatuses = mainObject.getJSONArray("arrItemStatuses");

			if (arrItemStatuses != null) {
				for (int i = 0; i < arrItemStatuses.length(); i++) {

					JSONObject itemStatuses = arrItemStatuses.getJSONObject(i);

					String statuId = "N/A";
					String statusName = "N/A";

					if (itemStatuses.has("statusid"))
						statuId = itemStatuses.getString("statusid");

					if (itemStatuses.has("statusname"))
						statusName = itemStatuses.getString("statusname");

					// offset by one for the "select" placeholder at index 0
					if (statusName.trim().equalsIgnoreCase("OK"))
						indexForStatusOK = (i + 1);

					this.itemStatuses.add(new ArrItemStatuses(statuId, statusName));
				}

			}
		} catch (Exception e) {
		}

		// ------------------------------START HERE for supplier
		// ---------

		try {
			JSONArray arrSuppliers = null;
			if (mainObject.has("arrSuppliers"))
				arrSuppliers = mainObject.getJSONArray("arrSuppliers");

			if (arrSuppliers != null) {
				for (int i = 0; i < arrSuppliers.length(); i++) {

					// Each of the sixteen fields defaults to "N/A" on its own, so a supplier with
					// only an id and a name still produces a complete entry.
					JSONObject suppObj = arrSuppliers.getJSONObject(i);

					String supplier_id = "N/A";
					String account_id = "N/A";
					String supplier_name = "N/A";
					String supplier_website = "N/A";
					String supplier_telephone = "N/A";
					String supplier_email = "N/A";
					String supplier_contact_name = "N/A";
					String supplier_contact_email = "N/A";
					String supplier_contact_job_title = "N/A";
					String our_account_number = "N/A";
					String supplier_address1 = "N/A";
					String supplier_address2 = "N/A";
					String supplier_address3 = "N/A";
					String supplier_town = "N/A";

					String supplier_county = "N/A";
					String supplier_postcode = "N/A";

					if (suppObj.has("supplier_id"))
						supplier_id = suppObj.getString("supplier_id");
					if (suppObj.has("account_id"))
						account_id = suppObj.getString("account_id");
					if (suppObj.has("supplier_name"))
						supplier_name = suppObj.getString("supplier_name");
					if (suppObj.has("supplier_website"))
						supplier_website = suppObj.getString("supplier_website");
					if (suppObj.has("supplier_telephone"))
						supplier_telephone = suppObj.getString("supplier_telephone");
					if (suppObj.has("supplier_email"))
						supplier_email = suppObj.getString("supplier_email");
					if (suppObj.has("supplier_contact_name"))
						supplier_contact_name = suppObj.getString("supplier_contact_name");
					if (suppObj.has("supplier_contact_email"))
						supplier_contact_email = suppObj.getString("supplier_contact_email");
					if (suppObj.has("supplier_contact_job_title"))
						supplier_contact_job_title = suppObj.getString("supplier_contact_job_title");
					if (suppObj.has("our_account_number"))
						our_account_number = suppObj.getString("our_account_number");
					if (suppObj.has("supplier_address1"))
						supplier_address1 = suppObj.getString("supplier_address1");

					if (suppObj.has("supplier_address2"))
						supplier_address2 = suppObj.getString("supplier_address2");

					if (suppObj.has("supplier_address3"))
						supplier_address3 = suppObj.getString("supplier_address3");

					if (suppObj.has("supplier_town"))
						supplier_town = suppObj.getString("supplier_town");

					if (suppObj.has("supplier_county"))
						supplier_county = suppObj.getString("supplier_county");

					if (suppObj.has("supplier_postcode"))
						supplier_postcode = suppObj.getString("supplier_postcode");

					suppliers.add(new ArrSuppliers(supplier_id, account_id, supplier_name, supplier_website,
							supplier_telephone, supplier_email, supplier_contact_name, supplier_contact_email,
							supplier_contact_job_title, our_account_number, supplier_address1, supplier_address2,
							supplier_address3, supplier_town, supplier_county, supplier_postcode));
				}

			}
 
		} catch (Exception e) {
			// This is the only per-section catch that prints the stack trace; the other sections
			// ignore their exceptions silently.
			e.printStackTrace();
		}
	}
 
	/**
	 * 
	 * @return qrcodePre string
	 */
	public String getQRPreCode() {
		// Null when "item_qrcode" was absent, or when the counter block threw before reaching it.
		return qrcodePre;
	}
 
	/**
	 * 
	 * @return safetyDueCount integer
	 */
	public int getSafetycount() {
		// The field is public as well, so its value can also be read or changed directly without
		// this getter.
		return safetyDueCount;
	}
 
	/**
	 * 
	 * @return servicedue_count integer
	 */
	public int getservicedue_count() {
		return servicedue_count;
	}

	/**
	 * 
	 * @return currentFaultCount integer
	 */
	public int getCurrentFaultCount() {
		return this.currentFaultCount;
	}

	/**
	 * 
	 * @return priority
	 */
	public ArrayList<Priority> getPriority() {
		// Returns the live list rather than a copy, so changes a caller makes show up in this
		// object and in every other caller; the same holds for the getters below.
		return this.priority;
	}

	/**
	 * 
	 * @return fixitems
	 */
	public ArrayList<FixitemModel> getFixitems() {
		return this.fixitems;
	}

	/**
	 * 
	 * @return reasonItems
	 */
	public ArrayList<ReasonItem> getReasonitems() {
		return this.reasonItems;
	}

	/**
	 * 
	 * @return patStatus
	 */

	public ArrayList<PatStatus> getPatStatus() {
		// Always holds the four fixed entries with ids -1, 1, 0 and 5, because loadData clears and
		// refills this list.
		return this.patStatus;
	}

	/**
	 * 
	 * @return manufacturers
	 */
	public ArrayList<Manufacturer> getManufacturers() {
		// Index 0 is the placeholder with id "-1", followed by the entries parsed from
		// arrManufaturer.
		return this.manufacturers;
	}

	/**
	 * 
	 * @return sites
	 */
	public ArrayList<Sites> getSites() {
		return this.sites;
	}

	/**
	 * 
	 * @return users
	 */
	public ArrayList<Users> getUsers() {
		return this.users;
	}

	/**
	 * 
	 * @return itemStatuses
	 */
	public ArrayList<ArrItemStatuses> getItemStatuses() {
		// Positions here match indexForStatusOK, which counts the placeholder at index 0.
		return this.itemStatuses;
	}

	/**
	 * 
	 * @return makes
	 */

	public ArrayList<ArrMakes> getMakes() {
		return this.makes;
	}

	/**
	 * 
	 * @return suppliers
	 */

	public ArrayList<ArrSuppliers> getSuppliers() {
		return this.suppliers;
	}

	/**
	 * 
	 * @return categories
	 */

	public ArrayList<Categories> getCategories() {
		return this.categories;
	}

	/**
	 * 
	 * @return locations
	 */

	public ArrayList<Locations> getLocations() {
		// Index 0 is the placeholder with empty id, barcode and site id.
		return this.locations;
	}

	/**
	 * 
	 * @return items
	 */

	public ArrayList<Items> getItem() {
		return this.items;
	}

	/**
	 * 
	 * @return newconditions
	 */

	public ArrayList<NewConditions> getNewcondition() {
		// Holds only the six fixed entries after the first loadData call; later calls append
		// duplicates.
		return this.newconditions;
	}

	/**
	 * 
	 * @return owners
	 */

	public ArrayList<Owners> getOwner() {
		return this.owners;
	}

	/**
	 * 
	 * @return actionlist
	 */

	public ArrayList<Actions> getActions() {
		return this.actionlist;
	}

	/**
	 * 
	 * @return numericdataList
	 */

	public ArrayList<Numeric_Data> getNumericData() {
		// Empty when "numeric_data" is missing, since this list gets no placeholder.
		return this.numericdataList;
	}

	/**
	 * 
	 * @return archiveReasonHow
	 */

	public ArrayList<ReasonItem> getReasonCodeArchive() {
		// Either empty or starting with the "-1" placeholder, depending on whether
		// arrReasons.results was present.
		return this.archiveReasonHow;
	}

    /**
     *
     * @return removeItemReasons
     */

    public ArrayList<ReasonItem> getReasonCodeRemoveAsstes() {
        // Empty whenever the RemoveItemReasons section failed or was absent; otherwise it starts
        // with the "-1" placeholder.
        return this.removeItemReasons;
    }


}
