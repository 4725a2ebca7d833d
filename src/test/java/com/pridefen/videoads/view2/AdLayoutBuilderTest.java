/*
 * Checks how AdLayoutBuilder.createAdView picks an end-card layout from the creative image's size
 * and the experiment flag.
 */
package com.pridefen.videoads.view2;

import static org.junit.Assert.assertEquals;

import android.widget.RelativeLayout;

import com.pridefen.ads.utils.ContextHolder;
import com.pridefen.videoads.vo.AdSlot;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdLayoutBuilderTest {
    /**
     * @return which of the description and the creative image the end card shows.
     */
    private static String variant(int width, int height, boolean experimentGroup) throws Exception {
        // Only the image size and experimentGroup vary between calls; the button color is fixed.
        AdSlot slot = AdSlot.fromJson(new JSONObject("{'creative': {'buttonColor': '#2E7D32',"
                + " 'image': {'url': '', 'width': " + width + ", 'height': " + height + "}}}"));
        RelativeLayout view = AdLayoutBuilder.createAdView(slot, false, experimentGroup);
        return (view.findViewById(AdLayoutBuilder.descriptionId) != null ? "description" : "")
                + (view.findViewById(AdLayoutBuilder.backgroundImageId) != null ? "+image" : "");
    }

    @Test
    public void imageShapeAndExperimentGroupChooseTheLayout() throws Exception {
        // The application goes into ContextHolder before any layout is built.
        ContextHolder.init(RuntimeEnvironment.getApplication());
        assertEquals("description+image", variant(1000, 800, true));
        // Same 1200x628 image: with the experiment group the description is dropped, and without
        // it the image is dropped.
        assertEquals("+image", variant(1200, 628, true));
        assertEquals("description", variant(1200, 628, false));
    }
}
