/*
 * Callback contract for NetworkManager requests. Each request passes one of the int constants
 * below as its request code, and the outcome goes to either onResultSuccess or onResultFailure
 * with that same code. This lets one listener tell several concurrent calls apart.
 */
package com.evvonia.network;

public interface NetworkListeners
{
	public void onResultSuccess(String result, int requestCode);
	public void onResultFailure(String error, int requestCode);


	/**
	 * Codes must stay distinct so that a shared listener can route results by value. They are not
	 * declared in numeric order: SendMail is 941041 yet sits before 941035, and no constant here
	 * uses 941015.
	 */
	int item_lookup_param=941002;
	int LoadAdderessFromGooglemap=941001;
	int login = 941003;
	int loadSuppliers = 941004;
	int addItem=941005;
	int itemLookup1=941006;
	int itemLookup2=941007;
	int itemcopy=941008;
	int itemUpdate=941009;
	int compliancechecks=941010;
	int compliancechecks_submit=941011;
	int itempat = 941012;
	int itemticket = 941013;
	int itemownership=941014;
	int locationbyid=941016;
	int locationAudit = 941017;
	int vehiclelookup=941018;
	int vehicleownership=941019;

	int vehicleTicket=941020;
	int itemfound=941021;
	int ServiceHistory = 941022;
    int changeOwnership1=941023;
    int changeOwnership2=941024;
    int ServiceDue=941025;
    int locationSearch=941026;
    int logout=941027;
    int CheckCondition=941028;
    int ItemHistory=941029;
    int SafetyCheckDue=941030;
    int CurrentFault_2=941031;
    int FIXFAULT=941032;
	int ServiceReport=941033;
	int itemLookupCount=941034;
	int SendMail=941041;
	int uploadDocument = 941035;
    int FcmToken=941036;
	int GetBaseUrl = 941037;
	int BarcodeCheck = 941038;
	int ServiceReportforLocation=941039;
	int ServiceHistoryLocation=941040;


}
