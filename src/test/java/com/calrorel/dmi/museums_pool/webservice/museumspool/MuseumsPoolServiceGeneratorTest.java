package com.calrorel.dmi.museums_pool.webservice.museumspool;

import static org.junit.Assert.assertEquals;

import com.calrorel.dmi.museums_pool.TestApp;
import com.calrorel.dmi.museums_pool.webservice.museumspool.api.ItemApi;
import com.calrorel.dmi.museums_pool.webservice.museumspool.api.MuseumApi;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.ItemResponse;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.MuseumResponseWithPage;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.item.Item;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.museum.Museum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MuseumsPoolServiceGeneratorTest {

    @Test
    public void museumsAndItemsComeBackParsedAndAWrongCodeGivesAnError() throws Exception {
        String base = TestApp.startBackend();
        // Page 2 of 2 museums a page, within 1000 km of the app's fallback location: 3 of the 4
        // museums are that near, the third nearest is on page 2.
        MuseumResponseWithPage museums = MuseumsPoolServiceGenerator.createService(MuseumApi.class)
                .getMuseums("en-US", "[]", "2", "2", "2", "14.077887", "100.601373", "1000").execute().body();
        assertEquals(1, (int) museums.getStatus());
        assertEquals(3, (int) museums.getResultWithPage().getNumberOfItems());
        assertEquals(2, (int) museums.getResultWithPage().getNumberOfPages());
        assertEquals(1, museums.getResultWithPage().getMuseums().size());
        Museum third = museums.getResultWithPage().getMuseums().get(0);
        assertEquals("0003", third.getBasicInformation().getCode());

        // Its item, from the museum's own server; media URLs point back at the backend.
        ItemApi items = MuseumsPoolServiceGenerator.createService(ItemApi.class, third.getConfig().getServerPath());
        Item engine = items.getItem("0003000001", "en-US", "", "2").execute().body().getResult().getItem();
        assertEquals("Steam Engine", engine.getBasicInformation().getDisplayName());
        assertEquals(base + "media/item.png", engine.getMainImage());

        ItemResponse wrong = items.getItem("9999000001", "en-US", "", "2").execute().body();
        assertEquals(404, (int) wrong.getStatus());
        assertEquals("Unknown item code 9999000001", wrong.getStatusDescription());
    }
}
