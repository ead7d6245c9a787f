/*
 * Checks that ItemlookUpParam, built from a JSON reply with the Robolectric application as
 * context, turns the reply into lookup lists and counts. The first test shows each list starting
 * with a placeholder row, so reply rows begin at index 1, and counts read from numbers or numeric
 * strings. The second shows how far parsing gets when a value has the wrong type or the reply is
 * blank.
 */
package com.evvonia.itemlookupparam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ItemlookUpParamTest {

    private static ItemlookUpParam parse(String json) {
        return new ItemlookUpParam(json, RuntimeEnvironment.getApplication());
    }

    @Test
    public void aReplyBecomesListsBehindTheirPlaceholdersAndItsCounts() {
        // Counts come as a number or a numeric string, and arrItemManu nests its rows under
        // "list"; the reply carries no priorities or fix codes.
        ItemlookUpParam lookup = parse("{\"CountDueTest\":1,\"countOfCurrentFaults\":\"4\",\"servicedue_count\":3,"
                + "\"arrManufaturer\":[{\"id\":\"7\",\"manufacturer_name\":\"Bosch\"}],"
                + "\"sites\":[{\"id\":1,\"name\":\"HQ\"}],"
                + "\"arrItemStatuses\":[{\"statusid\":\"1\",\"statusname\":\"Open Job\"},{\"statusid\":\"6\",\"statusname\":\"OK\"}],"
                + "\"arrItemManu\":{\"list\":[{\"id\":\"12\",\"item_manu_name\":\"Drill\"}]},"
                + "\"locations\":[{\"id\":\"9\",\"name\":\"Store\",\"barcode\":\"LOC9\",\"location_site_id\":\"1\"}]}");
        assertEquals(1, lookup.getSafetycount());
        assertEquals(4, lookup.getCurrentFaultCount());
        assertEquals(3, lookup.getservicedue_count());
        // Index 0 is the placeholder, so the one manufacturer from the reply sits at index 1.
        assertEquals("-1", lookup.getManufacturers().get(0).manu_id);
        assertEquals("Bosch", lookup.getManufacturers().get(1).manufacturerName);
        assertEquals("Select Site", lookup.getSites().get(0).sitesName);
        assertEquals("1", lookup.getSites().get(1).sitesId);
        // Two statuses plus the placeholder give a size of 3, putting "OK" at index 2.
        assertEquals(3, lookup.getItemStatuses().size());
        assertEquals("OK", lookup.getItemStatuses().get(2).statusname);
        assertEquals("Drill", lookup.getItem().get(1).itemname);
        assertEquals("LOC9", lookup.getLocations().get(1).locationsBarcode);
        // Priorities are filled without any in the reply: four of them, with "Critical" last.
        assertEquals("Critical", lookup.getPriority().get(3).name);
        assertEquals("Select Fix Code", lookup.getFixitems().get(0).name);
    }

    @Test
    public void aBrokenSectionOrReplyLeavesOnlyWhatWasReadBeforeIt() {
        // "many" is not a number, and the expectations show servicedue_count then stays 0 though
        // the reply has 5. The Ladders row has quantity_enabled 1 where the others hold a boolean,
        // so categories keep only the placeholder and Tools, and Vans is never read.
        ItemlookUpParam lookup = parse("{\"CountDueTest\":2,\"countOfCurrentFaults\":\"many\",\"servicedue_count\":5,"
                + "\"arrManufaturer\":[{\"id\":\"7\",\"manufacturer_name\":\"Bosch\"}],"
                + "\"categories\":[{\"id\":\"1\",\"name\":\"Tools\",\"quantity_enabled\":false,\"custom_fields\":[]},"
                + "{\"id\":\"2\",\"name\":\"Ladders\",\"quantity_enabled\":1,\"custom_fields\":[]},"
                + "{\"id\":\"3\",\"name\":\"Vans\",\"quantity_enabled\":false,\"custom_fields\":[]}]}");
        assertEquals(2, lookup.getSafetycount());
        assertEquals(0, lookup.getservicedue_count());
        assertEquals("Bosch", lookup.getManufacturers().get(1).manufacturerName);
        assertEquals(2, lookup.getCategories().size());
        assertEquals("Tools", lookup.getCategories().get(1).categoriesName);

        // A blank reply still leaves the built-in rows: one site placeholder, four priorities and
        // a zero count.
        ItemlookUpParam none = parse(" ");
        assertEquals(1, none.getSites().size());
        assertEquals(4, none.getPriority().size());
        assertEquals(0, none.getservicedue_count());
    }
}
