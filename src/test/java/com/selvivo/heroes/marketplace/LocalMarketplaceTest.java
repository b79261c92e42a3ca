/*
 * Checks LocalMarketplace reading installation records, one JSON file each, from the marketplace
 * folder. setupDirectory returns a "marketplace" folder under the given root. load parses every
 * record and passes failures to a handler. Installations are looked up by domain, while isDisabled
 * goes by the installed file name.
 */
package com.selvivo.heroes.marketplace;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LocalMarketplaceTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private void record(File dir, String name, String json) throws Exception
    {
        FileUtils.writeStringToFile(new File(dir, name), json, "UTF-8");
    }

    @Test
    public void readsInstallationRecords() throws Exception
    {
        File dir = LocalMarketplace.setupDirectory(folder.getRoot());
        record(dir, "alpha.json", "{\"domain\": \"alpha\", \"file\": \"alpha.zip\", \"license\": {\"agreed\": false}}");
        record(dir, "beta.json", "{\"domain\": \"beta\", \"file\": \"beta.zip\", \"enabled\": false}");

        // The handler fails the test, so both records must parse without error.
        LocalMarketplace marketplace = LocalMarketplace.load(dir, e -> fail(e.getMessage()));

        assertEquals(new File(folder.getRoot(), "marketplace"), dir);
        assertFalse(marketplace.getInstallation("alpha").license.agreed);
        // A record with no "enabled" key counts as enabled. A missing "license" object reads as
        // null, not as a default licence.
        assertFalse(marketplace.isDisabled("alpha.zip"));
        assertNull(marketplace.getInstallation("beta").license);
        assertTrue(marketplace.isDisabled("beta.zip"));
        assertNull(marketplace.getInstallation("gamma"));
    }

    @Test
    public void badRecordsGoToTheHandlerAndAMissingFolderFails() throws Exception
    {
        File dir = folder.getRoot();
        record(dir, "broken.json", "{\"domain\": ");
        record(dir, "nofile.json", "{\"domain\": \"nofile\"}");
        List<MarketplaceException> errors = new ArrayList<>();

        // Loads from the root itself rather than from setupDirectory's folder, since load only
        // needs a folder of records.
        LocalMarketplace marketplace = LocalMarketplace.load(dir, errors::add);

        // One error comes from the broken JSON and one from the record without "file", and that
        // record is not installed.
        assertEquals(2, errors.size());
        assertNull(marketplace.getInstallation("nofile"));
        // A folder that does not exist throws instead of going to the handler.
        assertThrows(MarketplaceException.class, () -> LocalMarketplace.load(new File(dir, "absent"), errors::add));
    }
}
