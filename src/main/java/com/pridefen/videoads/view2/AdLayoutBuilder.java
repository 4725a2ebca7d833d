/*
 * Builds full-screen ad views in code for an AdSlot, using the global application context from
 * ContextHolder. createAdView is the only public entry. It picks one of three builders: a vertical
 * detailed layout sized from fractions of the screen, a compact layout with a framed creative
 * above an icon-title-button strip, or a horizontal layout with the creative beside the info
 * column. Each builder stacks the same layers in a RelativeLayout: an optional blurred background
 * image, a translucent grey overlay, a content container, then two corner icons and a bottom logo
 * drawn on top. The static view ids are shared by every tree built here, so the RelativeLayout
 * rules that place title, rating and description can refer to the icon and title by id.
 */
package com.pridefen.videoads.view2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridefen.ads.utils.ContextHolder;
import com.pridefen.ads.utils.Utils;
import com.pridefen.ads.utils.YeLog;
import com.pridefen.image.BlurTransformation;
import com.pridefen.image.ImageLoader;
import com.pridefen.image.SketchImageView;
import com.pridefen.videoads.vo.AdSlot;

public class AdLayoutBuilder {
    /**
     * These ids are generated once, when the class loads, and stay the same for the life of the
     * process. Every tree built here reuses them, so a rule such as RIGHT_OF iconId resolves
     * against whichever sibling carries that id inside the same RelativeLayout. The public ones
     * let code outside this class find the views with findViewById. This class sets no title or
     * description text and loads no icon image itself.
     */
    public static final int iconId = Utils.generateViewId();
    private static final int bottomPanelId = Utils.generateViewId();
    public static final int titleId = Utils.generateViewId();
    private static final int ratingLayoutId = Utils.generateViewId();
    public static final int detailsButtonId = Utils.generateViewId();
    public static final int backgroundImageId = Utils.generateViewId();
    public static final int bottomRightIconId = Utils.generateViewId();
    public static final int topRightIconId = Utils.generateViewId();
    public static final int extraViewId = Utils.generateViewId();
    public static final int descriptionId = Utils.generateViewId();
    public static final int spareViewId = Utils.generateViewId();

    /**
     * Stacks the sections vertically under a screen-sized budget. When hasImage is true the
     * creative is the full screen width tall (large) or 52.6% of it (small), and the rest of the
     * screen height becomes bottomBarHeight. Most paddings, text sizes and the icon size are
     * fractions of bottomBarHeight. A true hasImage needs adCreative.getImage() to be non-null,
     * because its URL is read at once.
     */
    private static RelativeLayout createDetailedLayout(AdSlot.AdCreative adCreative, float rating, boolean hasImage,
                                                       boolean isImageLarge) {
        Context context = ContextHolder.getGlobalAppContext();
        String imageUrl = "";
        ImageView backgroundImage = null;
        // Stays 0 without an image, so bottomBarHeight below starts from the whole screen height.
        int creativeHeight = 0;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (hasImage) {
            imageUrl = adCreative.getImage().getUrl();
            backgroundImage = new ImageView(context);
            backgroundImage.setId(backgroundImageId);
            backgroundImage.setAdjustViewBounds(true);
            backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // Example on a 1080 px wide screen: a large image gets 1080 px. A small one gets 1080
            // * 0.526 = 568.08, and the compound int assignment truncates this to 568.
            creativeHeight = dm.widthPixels;
            if (!isImageLarge) {
                creativeHeight *= 0.526;
            }
            // The params are LinearLayout ones because this view is later added to the vertical
            // LinearLayout container, not to the RelativeLayout root.
            backgroundImage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, creativeHeight));
            loadImage(context, backgroundImage, imageUrl, false);
        }


        // Example on a 1080x1920 screen: large image 1920 - 1080 = 840; small image (1920 - 568) *
        // 0.7 = 946.4, truncated to 946; no image 1920 * 0.6 = 1152. When widthPixels exceeds
        // heightPixels, the large-image value here is negative, and every ScaleUtils fraction
        // taken from it is negative too.
        int bottomBarHeight = dm.heightPixels - creativeHeight;
        if (!hasImage) {
            bottomBarHeight *= 0.6;
        } else if (!isImageLarge) {
            bottomBarHeight *= 0.7;
        }

        RelativeLayout result = new RelativeLayout(context);
        result.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        if (hasImage) {
            ImageView blurredBackground = new ImageView(context);
            blurredBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // With a large image the blurred copy fills only the band below the creative, because
            // its height equals bottomBarHeight and it is aligned to the bottom. With a small
            // image it fills the whole root.
            int height = bottomBarHeight;
            if (!isImageLarge) {
                height = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    height);
            imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            // The same URL is loaded twice, once with blur for this backdrop and once unblurred
            // into backgroundImage above.
            loadImage(context, blurredBackground, imageUrl, true);
            blurredBackground.setLayoutParams(imageLayoutParams);
            result.addView(blurredBackground);
        }


        // RelativeLayout draws children in the order they are added. Adding the overlay after the
        // blurred image dims it, and adding it before the container keeps the ad content above the
        // dimming.
        result.addView(createOverlayView(context));
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // Make some space for bottom logo
        float bottomGap = 6 / 100f;

        // Example: with bottomBarHeight 840, the margin is (int)(840 * 0.06) = 50 px.
        containerParams.setMargins(0, 0, 0, ScaleUtils.height(bottomBarHeight, bottomGap));

        // Only the large-image case keeps the default top gravity, so its creative starts at the
        // top edge. The other cases centre the whole stack vertically.
        if (!hasImage || !isImageLarge) {
            container.setGravity(Gravity.CENTER_VERTICAL);
        }
        result.addView(container, containerParams);

        /******************************************/
        /*********Icon, title,rating***************/
        /*****************************************/

        RelativeLayout infoLayout = new RelativeLayout(context);
        // Example: 10% of 840 gives 84 px of padding on each side of the info block.
        int smallMargin = ScaleUtils.height(bottomBarHeight, 10 / 100f);
        infoLayout.setPadding(smallMargin, smallMargin, smallMargin, smallMargin);
        infoLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        int padding = DensityUtils.dpToPx(2);
        ImageView photoView = createPhotoView(context);
        // The icon is a square 30% of bottomBarHeight, for example 252 px when the bar is 840.
        int photoSize = ScaleUtils.height(bottomBarHeight, 30f / 100);

        // The max sizes match the fixed params, so adjustViewBounds cannot grow the icon past its
        // square.
        photoView.setMaxHeight(photoSize);
        photoView.setMaxWidth(photoSize);

        RelativeLayout.LayoutParams adPhotoParams = new RelativeLayout.LayoutParams(photoSize, photoSize);
        // The 2 dp padding equals the 2 dp stroke from createStrokeBackground, so the image sits
        // inside the white border and does not cover it.
        photoView.setPadding(padding, padding, padding, padding);
        infoLayout.addView(photoView, adPhotoParams);

        // ad title
        TextView titleView = createTitleView(bottomBarHeight, context);
        RelativeLayout.LayoutParams adTitleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // This rule only works because createPhotoView gave the icon iconId and it is a sibling in
        // infoLayout. The title margin is 3% of the bar.
        adTitleParams.addRule(RelativeLayout.RIGHT_OF, iconId);
        adTitleParams.setMargins(ScaleUtils.height(bottomBarHeight, 3 / 100f), 0, 0, 0);
        titleView.setLayoutParams(adTitleParams);
        infoLayout.addView(titleView);

        // rating
        LinearLayout ratingBar = createRatingBar(rating, context, ScaleUtils.height(bottomBarHeight, 0.034f));

        RelativeLayout.LayoutParams adRatingParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The rating bar is placed by the title's id and the icon's id, so it sits under the title
        // and to the right of the icon.
        adRatingParams.addRule(RelativeLayout.BELOW, titleId);
        adRatingParams.addRule(RelativeLayout.RIGHT_OF, iconId);
        ratingBar.setLayoutParams(adRatingParams);

        infoLayout.addView(ratingBar);

        /******************************************/
        /*****************description**************/
        /*****************************************/

        RelativeLayout descriptionLayout = new RelativeLayout(context);
        // Horizontal padding is 10% of the bar and vertical padding is 4%, for example 84 px and
        // 33 px when the bar is 840.
        int descPadding = ScaleUtils.height(bottomBarHeight, 10 / 100f);
        int descPadding2 = ScaleUtils.height(bottomBarHeight, 4 / 100f);
        descriptionLayout.setPadding(descPadding, descPadding2, descPadding, descPadding2);
        RelativeLayout.LayoutParams descriptionLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        descriptionLayout.setLayoutParams(descriptionLayoutParams);

        // description
        TextView descriptionView = createDescriptionView(bottomBarHeight, context);
        descriptionLayout.addView(descriptionView, descriptionLayoutParams);


        /*****************************************/
        /*************  click button         ******/
        /*****************************************/

        RelativeLayout buttonLayout = new RelativeLayout(context);
        int buttonPadding = ScaleUtils.height(bottomBarHeight, 10 / 100f);
        int buttonPadding2 = ScaleUtils.height(bottomBarHeight, 5 / 100f);
        buttonLayout.setPadding(buttonPadding, buttonPadding2, buttonPadding, buttonPadding2);
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonLayout.setLayoutParams(buttonLayoutParams);

        // details button
        TextView buttonView = createDetailsButton(context, adCreative.getButtonColor());
        // This call replaces the button's horizontal padding with 0. Only the 3% top and bottom
        // padding sets its height, and the text stays centred by its gravity.
        int buttonPadding3 = ScaleUtils.height(bottomBarHeight, 3 / 100f);
        buttonView.setPadding(0, buttonPadding3, 0, buttonPadding3);
        // With MATCH_PARENT width the button spans the padded width of buttonLayout.
        buttonLayout.addView(buttonView, buttonLayoutParams);


        // pack views in linear layout according to rules

        if (hasImage) {
            if (isImageLarge) {
                container.addView(backgroundImage);
                container.addView(infoLayout);
                container.addView(buttonLayout);
            } else {
                container.addView(infoLayout);
                container.addView(backgroundImage);
                container.addView(descriptionLayout);
                container.addView(buttonLayout);
            }
        } else {
            container.addView(infoLayout);
            container.addView(descriptionLayout);
            container.addView(buttonLayout);
        }

        // The corner icons and the logo are added last so they draw above everything else in the
        // root.
        result.addView(createBottomRightIcon(context));
        result.addView(createTopRightIcon(context));
        result.addView(createBottomLogo(context));
        return result;
    }

    /**
     * isImageLarge alone picks the builder. The horizontal builder takes hasImage and can work
     * without an image. The compact builder always reads the image URL, so it must only get
     * creatives that have an image.
     */
    private static RelativeLayout createAdLayout(AdSlot.AdCreative adCreative, float rating, boolean hasImage, boolean isImageLarge) {
        return isImageLarge ? createHorizontalLayout(adCreative, rating, hasImage) : createCompactLayout(adCreative, rating);
    }

    /**
     * Lays the ad out inside wide fixed margins. A blurred full-bleed copy of the creative is the
     * backdrop. A sharp framed copy sits in a card, and below it a strip holds the icon at the
     * left, the details button at the right and the title and rating between them. Sizes here are
     * fixed dp values, not screen fractions.
     */
    private static RelativeLayout createCompactLayout(AdSlot.AdCreative adCreative, float rating) {
        Context context = ContextHolder.getGlobalAppContext();
        String imageUrl = adCreative.getImage().getUrl();
        RelativeLayout result = new RelativeLayout(context);
        result.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));


        ImageView backgroundImage = new ImageView(context);
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backgroundImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        result.addView(backgroundImage);
        // The same URL is loaded again, unblurred, into the card's bordered image further down.
        loadImage(context, backgroundImage, imageUrl, true);

        result.addView(createOverlayView(context));


        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // The 80 dp side margins narrow the card and the bottom strip. The 20 dp bottom margin
        // keeps the strip clear of the 20 dp logo row.
        containerParams.setMargins(DensityUtils.dpToPx(80), DensityUtils.dpToPx(10), DensityUtils.dpToPx(80), DensityUtils.dpToPx(20));
        result.addView(container, containerParams);


        /******************************************/
        /***************bottomRectangle***********/
        /*****************************************/


        RelativeLayout bottomRectangle = new RelativeLayout(context);
        bottomRectangle.setId(bottomPanelId);
        RelativeLayout.LayoutParams bottomRectangleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        bottomRectangleParams.setMargins(0, DensityUtils.dpToPx(10), 0, DensityUtils.dpToPx(5));

        bottomRectangle.setLayoutParams(bottomRectangleParams);

        /***********************
         *
         * icon
         *
         *************************/

        ImageView photoView = createPhotoView(context);

        // The 60 dp caps match the fixed 60 dp params, the same pairing used for the icon in the
        // other builders.
        photoView.setMaxHeight(DensityUtils.dpToPx(60));
        photoView.setMaxWidth(DensityUtils.dpToPx(60));

        RelativeLayout.LayoutParams adPhotoParams = new RelativeLayout.LayoutParams(
                DensityUtils.dpToPx(60),
                DensityUtils.dpToPx(60));

        // CENTER_VERTICAL lines the icon up with the button, which is also centred in the strip.
        adPhotoParams.addRule(RelativeLayout.CENTER_VERTICAL);

        photoView.setLayoutParams(adPhotoParams);

        photoView.setPadding(DensityUtils.dpToPx(2), DensityUtils.dpToPx(2), DensityUtils.dpToPx(2), DensityUtils.dpToPx(2));

        bottomRectangle.addView(photoView);


        /**********************
         *  button
         *
         **********************/

        TextView buttonView = createDetailsButton(context, adCreative.getButtonColor());
        // Fixed 100x60 dp and right-aligned. The title uses LEFT_OF detailsButtonId to stop before
        // it, which works because this button is a sibling in bottomRectangle.
        RelativeLayout.LayoutParams adButtonParams = new RelativeLayout.LayoutParams(
                DensityUtils.dpToPx(100),
                DensityUtils.dpToPx(60));
        adButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        adButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);

        buttonView.setLayoutParams(adButtonParams);
        // View.setElevation exists only from API 21 (Lollipop), so older devices skip the shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            buttonView.setElevation(DensityUtils.dpToPx(2));

        bottomRectangle.addView(buttonView);

        /******************************************/
        /*************** title ***************/
        /*****************************************/

        TextView titleView = createTitleView(0, context);
        // Passing 0 to createTitleView selects its fixed 22 sp size. This call then overrides its
        // 2-line limit with 1 line, so the title fits in the band between the icon and the button.
        titleView.setMaxLines(1);

        RelativeLayout.LayoutParams adTitleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        adTitleParams.addRule(RelativeLayout.RIGHT_OF, iconId);
        adTitleParams.addRule(RelativeLayout.LEFT_OF, detailsButtonId);

        adTitleParams.setMargins(DensityUtils.dpToPx(10), DensityUtils.dpToPx(5), DensityUtils.dpToPx(10), 0);
        titleView.setLayoutParams(adTitleParams);

        bottomRectangle.addView(titleView);


        /******************************************/
        /****************rating ***************/
        /*****************************************/

        LinearLayout ratingBar = createRatingBar(rating, context, DensityUtils.dpToPx(12));
        RelativeLayout.LayoutParams adRatingParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        adRatingParams.addRule(RelativeLayout.BELOW, titleId);
        adRatingParams.addRule(RelativeLayout.RIGHT_OF, iconId);
        ratingBar.setLayoutParams(adRatingParams);

        bottomRectangle.addView(ratingBar);


        /******************************************/
        /*************** card*******************/
        /*****************************************/


        RelativeLayout cardView = new RelativeLayout(context);
        cardView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));


        // This bordered image carries backgroundImageId. No tree built here holds both it and the
        // detailed builder's background image, so the id stays unique within one tree.
        // adjustViewBounds lets its height follow the creative's aspect ratio inside the
        // WRAP_CONTENT card.
        ImageView creativeView = createBorderedImage(context);
        RelativeLayout.LayoutParams creativeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        creativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        creativeView.setLayoutParams(creativeParams);
        cardView.addView(creativeView);

        loadImage(context, creativeView, imageUrl, false);


        // The order of these two calls puts the card above the icon-title-button strip in the
        // vertical container.
        container.addView(cardView);
        container.addView(bottomRectangle);


        result.addView(createBottomRightIcon(context));
        result.addView(createTopRightIcon(context));
        result.addView(createBottomLogo(context));
        return result;
    }


    /**
     * Puts the optional creative and an info column side by side in a horizontal LinearLayout,
     * inset 30 dp from each edge. The info column holds the icon, title, rating and description,
     * with the button pinned to its bottom. createAdView also routes here when there is no image,
     * and then the info column takes the full width.
     */
    private static RelativeLayout createHorizontalLayout(AdSlot.AdCreative adCreative, float rating, boolean hasImage) {
        Context context = ContextHolder.getGlobalAppContext();
        // The empty URL is only left in place when hasImage is false, and in that case both
        // loadImage calls are skipped.
        String imageUrl = "";
        if (hasImage) {
            imageUrl = adCreative.getImage().getUrl();
        }
        RelativeLayout result = new RelativeLayout(context);
        result.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));


        ImageView backgroundImage = new ImageView(context);
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // backgroundImage is always built, but it is only loaded and attached when there is an
        // image, so without one the overlay sits directly on the root.
        if (hasImage) {
            loadImage(context, backgroundImage, imageUrl, true);
            backgroundImage.setLayoutParams(imageParams);
            result.addView(backgroundImage);
        }

        result.addView(createOverlayView(context));


        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // Equal 30 dp margins on all four sides frame both columns.
        containerParams.setMargins(DensityUtils.dpToPx(30), DensityUtils.dpToPx(30), DensityUtils.dpToPx(30), DensityUtils.dpToPx(30));
        result.addView(container, containerParams);


        ImageView creativeView = createBorderedImage(context);
        creativeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The creative takes the full container height. Its width is WRAP_CONTENT, so with
        // adjustViewBounds the width follows the image's aspect ratio, and CENTER_CROP fills any
        // space left over.
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        creativeView.setLayoutParams(imageLayoutParams);

        if (hasImage) {
            container.addView(creativeView);
            loadImage(context, creativeView, imageUrl, false);
        }


        /******************************************/
        /****************Icon, title,rating*************/
        /*****************************************/

        RelativeLayout infoLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams infoLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // Added after the creative, a MATCH_PARENT width in a horizontal LinearLayout takes the
        // remaining width. The 20 dp left margin separates the column from the image.
        infoLayoutParams.setMargins(DensityUtils.dpToPx(20), 0, DensityUtils.dpToPx(10), 0);
        container.addView(infoLayout, infoLayoutParams);


        int padding = DensityUtils.dpToPx(2);
        ImageView photoView = createPhotoView(context);

        photoView.setMaxHeight(DensityUtils.dpToPx(70));
        photoView.setMaxWidth(DensityUtils.dpToPx(70));

        // Fixed 70 dp icon, larger than the compact builder's 60 dp. The max sizes match so
        // adjustViewBounds cannot enlarge it.
        RelativeLayout.LayoutParams adPhotoParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(70), DensityUtils.dpToPx(70));

        photoView.setPadding(padding, padding, padding, padding);
        infoLayout.addView(photoView, adPhotoParams);

        // ad title
        TextView titleView = createTitleView(0, context);

        RelativeLayout.LayoutParams adTitleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        adTitleParams.addRule(RelativeLayout.RIGHT_OF, iconId);
        adTitleParams.setMargins(DensityUtils.dpToPx(10), 0, 0, 0);
        titleView.setLayoutParams(adTitleParams);
        infoLayout.addView(titleView);

        // rating
        LinearLayout ratingBar = createRatingBar(rating, context, DensityUtils.dpToPx(12));
        RelativeLayout.LayoutParams adRatingParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        adRatingParams.addRule(RelativeLayout.BELOW, titleId);
        adRatingParams.addRule(RelativeLayout.RIGHT_OF, iconId);
        ratingBar.setLayoutParams(adRatingParams);

        infoLayout.addView(ratingBar);

        /******************************************/
        /****************description************/
        /*****************************************/


        // description
        TextView descriptionView = createDescriptionView(0, context);
        descriptionView.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams adDescParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The description is placed below the icon rather than the title, so it starts under the
        // whole 70 dp icon row. It has 15 dp margins on each side.
        adDescParams.addRule(RelativeLayout.BELOW, iconId);
        adDescParams.setMargins(DensityUtils.dpToPx(15), DensityUtils.dpToPx(15), DensityUtils.dpToPx(15), 0);
        descriptionView.setLayoutParams(adDescParams);

        infoLayout.addView(descriptionView);


        /******************************************/
        /*****************button***************/
        /*****************************************/

        // details button
        TextView buttonView = createDetailsButton(context, adCreative.getButtonColor());

        // The button fills the column width at a fixed 60 dp height.
        RelativeLayout.LayoutParams adButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(60));
        // The button is pinned to the bottom of infoLayout and may cover the description if the
        // text is tall.
        adButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonView.setLayoutParams(adButtonParams);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            buttonView.setElevation(DensityUtils.dpToPx(2));

        infoLayout.addView(buttonView);


        result.addView(createBottomRightIcon(context));
        result.addView(createTopRightIcon(context));
        result.addView(createBottomLogo(context));
        return result;
    }

    /**
     * A full-size grey view at half opacity. Each builder adds it right after its background so
     * the white text and icons stay readable over the image.
     */
    @NonNull
    private static View createOverlayView(Context context) {
        View obscuringView = new View(context);
        obscuringView.setBackgroundColor(Color.rgb(0x3d, 0x3d, 0x3d));
        obscuringView.setAlpha(0.5f);
        obscuringView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        return obscuringView;
    }

    /**
     * Does nothing when imageView is null. Otherwise it hands the URL to ImageLoader for this
     * view, and adds a BlurTransformation first when isBlur is true. Neither branch checks the
     * URL, so an empty or null URL reaches ImageLoader unchanged.
     */
    private static void loadImage(Context context, ImageView imageView, String imageUrl, boolean isBlur) {
        if (imageView != null)
            if (isBlur) {
                ImageLoader.with(context)
                        .load(imageUrl)
                        .transform(new BlurTransformation(context))
                        .into(imageView);
            } else ImageLoader.with(context)
                    .load(imageUrl)
                    .into(imageView);
    }

    /**
     * Makes the framed creative used by the compact and horizontal builders. The 2 dp padding
     * matches the 2 dp stroke so the image stays inside the white border. Each call builds a new
     * drawable through createStrokeBackground, so views do not share one drawable's state.
     */
    private static ImageView createBorderedImage(Context context) {
        ImageView creativeView = new ImageView(context);

        creativeView.setId(backgroundImageId);
        creativeView.setAdjustViewBounds(true);
        creativeView.setPadding(DensityUtils.dpToPx(2), DensityUtils.dpToPx(2), DensityUtils.dpToPx(2), DensityUtils.dpToPx(2));
        creativeView.setBackgroundDrawable(createStrokeBackground());
        return creativeView;
    }

    @NonNull
    private static ImageView createPhotoView(Context context) {
        ImageView photoView = new ImageView(context);

        // iconId must be on this view, because the title, rating and description rules all refer
        // to it.
        photoView.setId(iconId);
        photoView.setBackgroundDrawable(createStrokeBackground());
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photoView.setAdjustViewBounds(true);
        return photoView;
    }

    /**
     * A non-zero height sets the size in raw pixels at 8% of it, for example 840 * 0.08 = 67.2 px.
     * A height of 0 falls back to setTextSize(22), which Android reads as scaled pixels. Capped at
     * 2 lines and left-aligned; the compact builder later lowers the cap to 1.
     */
    @NonNull
    private static TextView createTitleView(int height, Context context) {
        TextView titleView = new TextView(context);
        titleView.setId(titleId);
        titleView.setGravity(Gravity.LEFT);
        titleView.setMaxLines(2);
        if (height != 0)
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.08f);
        else titleView.setTextSize(22);
        titleView.setTextColor(Color.WHITE);
        titleView.setMaxWidth(Integer.MAX_VALUE);
        return titleView;
    }

    /**
     * A non-zero height gives a pixel size of 5.8% of it, for example 840 * 0.058 = 48.72 px, and
     * 0 gives 18 sp. Text is limited to 6 lines and ends with an ellipsis when longer.
     */
    private static TextView createDescriptionView(int height,Context context) {
        TextView descriptionView = new TextView(context);
        descriptionView.setId(descriptionId);
        if (height != 0)
            descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.058f);
        else descriptionView.setTextSize(18);
        // Adds no extra spacing but multiplies the line height by 1.2.
        descriptionView.setLineSpacing(0, 1.2f);
        descriptionView.setMaxLines(6);
        descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        descriptionView.setTextColor(Color.WHITE);
        return descriptionView;
    }

    /**
     * Builds a horizontal row of star images as square views of the given height. The number of
     * images comes from the rating, and ratingLayoutId is set on the row.
     */
    @NonNull
    private static LinearLayout createRatingBar(float rating, Context context, int height) {
        LinearLayout ratingBar = new LinearLayout(context);
        ratingBar.setOrientation(LinearLayout.HORIZONTAL);
        ratingBar.setId(ratingLayoutId);

        // One params object serves every star: a square of the given height, weight 1, 10 dp left
        // and 5 dp top margins.
        LinearLayout.LayoutParams starParams = new LinearLayout.LayoutParams(
                height,
                height,
                1f);
        starParams.setMargins(DensityUtils.dpToPx(10), DensityUtils.dpToPx(5), 0, 0);
        // The loop runs while i is below the float rating, so it adds one image per started point.
        // For example 3.5 gives i = 0, 1, 2, 3, that is 4 images, 4.0 gives 4, and 0 or a negative
        // rating gives none.
        for (int i = 0; i < rating; i++) {
            // A new view is needed on each pass because a view can have only one parent. Each one
            // shows the same embedded data URI.
            SketchImageView imageView = new SketchImageView(context);


            imageView.displayImage("data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAACkAAAAnCAYAAACSamGGAAAAAXNSR0IArs4c6QAAAu5JREFUWAnNmFuITVEYx2fcMpQacmdcxsi4NKGQJmqYzpDbk6h5UPMwMRTNi3jh0YORhBo1b8qDF+OBUS4lSYknxUhIQiHlURq/v2Y702qf9a19OXN89Wuvb33f+tb/rLP2Xmef6qHbO6tytMnUug5n4AHYVug3c8aZGckS+khvgzUwB35DZhuTuUKxQCPNvcPuDK4HhtuZL3mKPOuoOeL4qd28RNagYJujogl/s9OXys1LpG6UOLsQ15m0Lw+Ri5i01Fe7ilhHUlFufh4iz7lFHf+44yd2s4qcxYy7jVmXEF9n5HjDWUUe9FYvBjPtzSwitYonijq8La3kDm+GJ5hFpPZikhPrikeHN5RkkloqNcJ0WAj7IIlp5U/BC/gCg/AZTKuO+YExm1HLQI8WXSWsHhbAJMjLflHoA7yBV/ASJPw1fKwq9Cv+1ySyndZaWA4NMA/GQyVNKxyJfiaRQ5VUEzK3bpyukMQK5vRI5CXYBP/jinayN7ujR9BDRFonBymjat0I7NWMkUi1b8IW+CGnwtaFwJ5Iw0iR6rsHrVGwQtf9CNQW/GeuSAWeQhvogTvadgyB19xJS504AySuh3fugDL6WxF4N65+3EpGee9ptMC3qKOM18OlBGpOn0jF74OORh1f5TAtQDMCL/qKWyI19iuc9BXJEOtD4CNrfIhI1dB5Xg6bElI0VGRzSLEUOXUhY0JFzg0pliJnRciYUJFTQ4qlyKmrGtg13xoXInIaRWZahTLEm6yxISJXUmSCVShDfLU1NlSkVSdL3NyXISL1ahFqd0jcDudDB5Cn/zK9FiJSL2KWvSVhDxTgFhyFjWA+qMlZzM3jvTEtkfp72bexnxOXsHq4ASPtMY6erxtAwkvZWALefWmJXEqBmpjq3+nrBH1V+op9rx5PiGsL6MPo1TXOvPvSEtniVBzEPwQN0OvELFcfRlunHdxt0OobbImsZfBP+ASnQZNcBq1kGtOKXwVtgw7Qu7XqT4SS9gfgwW9/42RPkAAAAABJRU5ErkJggg==");

            ratingBar.addView(imageView, starParams);
        }

        // Only a rating of exactly 4.0 adds one more image, taken from a second embedded data URI,
        // for 5 views in total. A rating of 4.5 gets 5 from the loop and nothing here.
        if (rating == 4) {
            SketchImageView imageView = new SketchImageView(context);

            imageView.displayImage("data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAACkAAAAnCAYAAACSamGGAAAAAXNSR0IArs4c6QAABRlJREFUWAm1WGtsFFUUPq3Usi3QLhSUWqCAQCtFI8hDrDEBBapYjCSgCYlGIkREovJD1B/y+EWCqFGDQUNIjIn4ShCNiQSpIRLEpgYCETBKK+9njaClVlu/b2buvTOT2Z3Zne1Jvj3n3Oc35763oGf7eMmjlKKtz4D1QBMQLo2HQsv0CS2RW4EtKD4HmAhUAteBxFKYuAXTQC3MBY47BPpJx06s8knydR+b53x+bDdfJFNg0OBjcQf8+3xpsdx8keRCsWXw3cqiftvtxLXzQXIkOjdDW/2YSFE/xWcCjMXKiavzQfIN3XnVwyJDZ4rUrdJJMDyOOyOqnZTkzehonu5sJKJIGfaISHGFbYvcCmOKcuLopCSf0Z1WzhJJc604UvWQsqgTzc0kJBnFVzST6oXatAz6hUUqjZGcq5xcdRKSnIv2icUIVkz19l06XKRmuTvtfbeTi53LsZhGw7XAYKAacCYgrNoV+AkQRrP1E5F/TjGTkV8NHAbOAceAs0CoFARcMIaiVg3ArYWaxEYDI4ASwCtjl6BUBpIsefJrkZaXvHVsrwvqBPAbcBQ4ApD4r8ApaTzEfEtIchGsScBtwBigCtCTCXZmqZgmMv2DzPkqp/lFkdPfKi+KZoQV6RaS7IlSyypThu9IYdRKKkUG4qLDFR1VLu4TudQicgWB6zgj0n4wak0hyWUo/a6nRvp2kf4Y4X6joIGSYTaxG/p6iiVyuv8TuYaA/Y0Rv3rcQSv8P9QcVs1vVHPyXqR8DxRYOcUDRSa/aUdLFe1t3dMtsvcpRLvZ3dNSzM3NhU7KHmhzcnReRoWn8XWt7gq9Z5Ng03w/wZUkyE4VSdo7gJnAn3Sku9P+Ms6l3pTOSyL7lmKuclFreRYENypPDbfyqe8CfnInSP2HGPo7PUl5cUiw6VERaiOPg+DHxvVGUqVzUswBuOHasn+FyIW9ysuP7jgt0rzST/AFP0F2FhRJRYKbd6tyLD1tk8gQrrGEwsWxH0dm11V3Q/eD4C53grLdc1KlKd0GYwZgxuLAOpWXTB9c6ye4PBNBdpSNJPN3AzXACTrCIWr71DJj/7QfwCL5XVVnAOpB0LtPq1xHh5FksYvAq055+9TQTgyDp46RLSD4g3GDrSgkWZPnuS08FpNIH/7JoWWAtrIYUUnW6zaSbkUlvGRpwaUzXKKSvEU3lbpJm7GM/nzyaBmvrSxGVJI4zB0pKlNWPJ1CJM2UGS5f1uH2kl2i3MwHoQkTvmK6AdL1F3bVbfbCGjQR9/d7RMp5RQ2QAeOwU5xVGXh7OLuHSvHpKCTrUOdGq156gvtxZTd1vcMmd3iDafr8HpFf3sJdfj6u0UtwzTOzxSpUhsv+OV66LOF5+5VjB6qoJO3K5eTryL/tNjm+Ya6dV6le3fY59tUv8Ph4Aq+ihSKlzsjmOC+jzMlJumfezCknd4jsnIUL/jt+gnwjPAggjEp68IrZKrKrAS+Y90T4ceWIpBHMjewShaRpsRCjvnseHlYv4+9RDLOR4zDxt4XMBr4BngemA96Nmh/1XSMuKz8iS8soLB6zMHWyMbJdMFiKO+8FIEUnQH5G2ipgJ4CQBcpUpL4GNHhz+QjQVTJeLlgnLJJjUSaI4GWk46Zq/e3MIda9wfYLw8YpwCgfNZmeKln3yzCSM0yjlnUMv8uAMcBmKyX6Dz+mFlgEeKeByAPZmgkjmUblK8AZYA3ADjYBjGQcYfg+AnjMLgaOAGy/L5BR/gdh3B5llTJohgAAAABJRU5ErkJggg==");
            ratingBar.addView(imageView, starParams);
        }


        return ratingBar;
    }

    /**
     * A centred white 18 sp label on a rounded fill built from color. Color.parseColor throws
     * IllegalArgumentException for a string it cannot parse, so a bad button colour from the
     * creative fails the whole build.
     */
    @NonNull
    private static TextView createDetailsButton(Context context, String color) {
        TextView buttonView = new TextView(context);
        buttonView.setId(detailsButtonId);
        buttonView.setGravity(Gravity.CENTER);

        buttonView.setTextSize(18);
        buttonView.setTextColor(Color.WHITE);

        buttonView.setText("DETAILS");
        buttonView.setBackgroundDrawable(createColorBackground(color));
        return buttonView;
    }

    /**
     * A 20 dp square pinned to the bottom-right corner of the root, 10 dp in from the right and
     * bottom edges.
     */
    @NonNull
    private static ImageView createBottomRightIcon(Context context) {
        SketchImageView bottomRightIcon = new SketchImageView(context);
        bottomRightIcon.setId(bottomRightIconId);
        bottomRightIcon.displayImage("data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAB4AAAAeCAYAAAA7MK6iAAAAAXNSR0IArs4c6QAAArlJREFUSA3FlklvFEEMhWcIkLAvSgBBkFgiDhxy4P//jhxQBEIsQhDELtYwvK9Tr6YdlbtnUEQsvSl3tcuv7HK5ZzqbzSbHISeOgxTOk0sQr8n2snBRQPfa39K/C5+ED0XXMCzTBVJ9QS5uCueHXdW3X6S9Ej7XmYYyRMwxbAobvXXfpH8UGH+V+VMazwiXylimJ2+lvBD+eKI/ZsSkcUs4V4zZPVEQzZCQFbJDlpCvwq7AcQRpERPpAwFSSp5dvxGWkWsyJltTAfLHQoi8VdW3ZWTSJ9KXJdWSbg1r2Ti+8BnkMDEpWi8WpJYqbQmR3BEeCVeFlrAWHwg+nf5u4jAx54Nwpq87Lf+hmNgAVywTfLi67buz7RNTmb4y3mnmkBSSyj3hWWZU5u0L33B0QvVarhSFqzJWvZgSiaPhORN84RNSONAn/YgdLfd0EVmV0bbgmhhaY5/mqG2PRbRBpNvRgZr+YvtQ4IzPplbzF/ZpjhCx0+6ONF8WtdN6vC/Y7md83XyyrTkCcXNFY/KW5nYEPgxIaAwHU+O//TN2W6P3DslTvaSqTbg/ZFze2ac5QsSOoJb8iENSjtASx8Q+zRGIfYVoDIsIzojcQqFlYp/mCMTvyyoc1rJPPHFEP8q7FY3XBaezTNeh3zjMEYgpee8otLfqYq44UqK8K3B2WXXbF759rQKx5mtTp6HfYCIRiE3OZ/NdYocPfxzcOjvTeq/KQlrgnrAusFOKIftC0atJtzcgNQgfD0eLz9Be+9fJq55LoVJJ4z2Bj3pL2FRGyhrW4gNf+AzS+geCAZnYEvp/fV7qeezqYE+DcXqx3xXq/ZXeSUbMS7KxKWzwUITioOEzug1SzdwErozvq9R/+7PHQgu756zGrpjtqV4KKZypX3ocitg2HvmyUDD/7Q+9iY90bFX1kRJkzv4CSxOfUx1UwU4AAAAASUVORK5CYII=");
        RelativeLayout.LayoutParams bottomRightIconParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(20), DensityUtils.dpToPx(20));
        bottomRightIconParams.setMargins(0, 0, DensityUtils.dpToPx(10), DensityUtils.dpToPx(10));
        bottomRightIconParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomRightIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bottomRightIcon.setLayoutParams(bottomRightIconParams);
        return bottomRightIcon;
    }

    /**
     * A 25 dp square aligned to the right. It has no vertical rule, so it sits at the top, and the
     * 10 dp margins inset it from both edges.
     */
    @NonNull
    private static ImageView createTopRightIcon(Context context) {
        SketchImageView topRightIcon = new SketchImageView(context);
        topRightIcon.setId(topRightIconId);
        topRightIcon.displayImage("data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAEgAAABICAYAAABV7bNHAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAxZpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNS1jMDIxIDc5LjE1NTc3MiwgMjAxNC8wMS8xMy0xOTo0NDowMCAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wTU09Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9tbS8iIHhtbG5zOnN0UmVmPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvc1R5cGUvUmVzb3VyY2VSZWYjIiB4bWxuczp4bXA9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC8iIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6Mzg0RDZCRjBFQTEwMTFFNzlGNzRDQjQ3NjFCNTY1NkUiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6Mzg0RDZCRUZFQTEwMTFFNzlGNzRDQjQ3NjFCNTY1NkUiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIDIwMTQgTWFjaW50b3NoIj4gPHhtcE1NOkRlcml2ZWRGcm9tIHN0UmVmOmluc3RhbmNlSUQ9IjlEN0NFODM2MTlGNzIyMzgzQTU0MTc0NDZCMzY0RkZFIiBzdFJlZjpkb2N1bWVudElEPSI5RDdDRTgzNjE5RjcyMjM4M0E1NDE3NDQ2QjM2NEZGRSIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PpPb4jcAAAWrSURBVHja7JxLbFVFGMfvuVdaQ40IPmgMikob2yIR7cNg0EQXrtSN1Q2REKKJpixcEpFaX3Gl7KBQISXBROMG0VDENEQXJaGWTY1AL0nRlZFqi6HyTI//id8kX8Y5PWfunZlz7uNLfml7O2fmm/+dM2fOPL4gDMNc3aItqAuULYEC0Aa6wTrQCh4Ed4HbwW2U7jL4G8yAaVAEk2AcnAVhNQm0FDwPXgTPgbvLzO8iOA6OgG/BP5UqUCfoAy+zlmHbREv7Cuyh1lURAj0DdtJPnc2BH8EE+IVuod/Bn+AqpbkV3Ama6RbsIMGfBndE5CvyHAAnrNZGCGSJDjAS6u086AfdoFBGGQXKo5/y1NkI+WKlXjYyaQQfgGuKo+LvYbABBBa/CElAeQ9ryr4OPiTfUhXoITCuOHcD7AX3ORAlClHWIJXNbZx8TEWgXnBJcegkeMyjMCqi7DHFp0vkq1eB3gYLzIl50AfyKYojyZMv88y/BfLZuUDivv9U+YbOgrUZEEZlLfnG7RPT/tC0UFWc78GyDIojWUY+cvvYlUDblYK+AA0ZFkfSQL5ye8u2QC8pfc6XZY5nfFMgn3mf1GtLIPGYnGOZj1ZIy9G1pFFWj7kkQ4Akmf7EMj2X8T4nSZ/EO+6JuC87LsMB5VHeUcHi8FciPgQYKFWgFnCFZdRXBeJI+li9rlBdjQU6qoyQ8wYd4krPFV5p+NAIqE78BddIoI3s4ptgvYE4cqi/29FLqlrR3VTemKFI66lu0jaaCMRbz37DbzJUrg0cirNfKc+05Q6ya48mFahTeTNfY1jokAeRdOIMlZDPKmWq5PEkAvGCD1ly3qZIUfmX+qJ8kOUzGCdQE7jMLuixXIkgY+LkaIZS2l/qJJua+BWW+GdHlQkyJI5kkuXZu5hAn7OE72TodnApTo7qKm04SiDhxB8sYXdG+gzX4gi6WN6/RQnUxhLNWn5bL7WSPsSR47dZVkaLTqBXWYLDnsYti1XWlziSr1k5W+TnebZE9ij7fdLBIqVYoXwNHGCfbQVDIK9Zw/+M/i9NXPc6WHC0SsvrvE63cHiYKbjJ8evBYi3Dd8uRbGLlHdHdYqcddNCmIhVSEkfwBCvztE6gaZbgXg8O6UQqpiROjuosbVon0AxL0OTJKZ1IaYgjWMrKnpGf890d10AD6yR9meigz4EW9tl50A5uet5QJsW4DhpzmqeHtCUed5wNKeLk6O+9i/jnwpbEbX/ht9iKGuyDVuhusahO+v4afIqtZmVeiHvM99TgOCj2Me9joJi08mmIpB0o5pUnh7Q2Rx1y0tcHk9cSW9bOfi/qOunNDl9Ws/42r95BW3xOd1TCfFCi6Q7hyEWWqKuGZhQTTZipU679NTQnvZPleTDppH3RQWWyuKohmEo6aa8u+zxZA+tiG0yWfQQHylw43JfSyuq+EvM6ZLJwqHZYpkvP91TY2vwaZfN5Z9LNC8dK/GYKbFvJHs+7O06WMDThrf2Yj+0vgltAs+f9Qc1Ursk16vaXp0w3UI0oG6gCz5V23fLG4lpPnECtyha8bVUk0DZlC16rjU2cV1M+qGLzwAv/4t8rdxvwhDJ4rPRtwFPKNuDG+kby6I3ksUMYk7Nh9aMINXSYZbur41C7lIKOV8BxqO8Un3e5Og4lxw+qSGdAe0aPHJzRiOP0QJ1kR/j/I5lvZGQwGZAv6pHMHaXkZ/tQ74mUD7x0kA/cUjnUyw+86I6FD9ImbV/CrAqjj4W3lpO3rcACH4X/HebnxgMLuBImKrDADfIp9cACSUNTFGmOuyssPzRFF+VVjCjLamgKF8FNngXvUiCSqOAmP7DgJhdigps8oAQ3Wb5IcJP3wWilhMcRQZTerIfHibcmCrD0guUAS99QgKX5agzR1QMeAQ+D1dTClishumbp569girbpnqrGEF31IG/VbP8KMAAoQhZC6F7mzgAAAABJRU5ErkJggg==");
        RelativeLayout.LayoutParams topRightIconParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(25), DensityUtils.dpToPx(25));
        topRightIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        topRightIconParams.setMargins(DensityUtils.dpToPx(10), DensityUtils.dpToPx(10), DensityUtils.dpToPx(10), DensityUtils.dpToPx(10));
        topRightIcon.setLayoutParams(topRightIconParams);
        return topRightIcon;
    }

    /**
     * An 80x20 dp image centred at the bottom of the root, 5 dp above the edge. The detailed
     * builder's bottom margin and the compact builder's 20 dp margin keep content above it.
     */
    @NonNull
    private static View createBottomLogo(Context context) {

        SketchImageView logoView = new SketchImageView(context);
        logoView.setAdjustViewBounds(true);
        RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(80), DensityUtils.dpToPx(20));
        logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        logoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        logoLayoutParams.setMargins(0, 0, 0, DensityUtils.dpToPx(5));
        logoView.setLayoutParams(logoLayoutParams);
        logoView.displayImage("data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAJsAAAAkCAYAAACe/UgsAAAAAXNSR0IArs4c6QAACMlJREFUeAHtnPuzllMUxyVFLlFCKkoUJRmEKKTJJY3LGGPcalzCL8Z/Ywzj8oNoxjRGrimKyv1S6KIrnRopIaGilO+n3sU66+z9vs/L6eE4z3fm27PW2ve11957v8fMLovv3bv3oAqVB8rwwMFlDFKNUXkAD1TBVsVBaR6ogq00V1cDVcFWxUBpHqiCrTRXVwNVwVbFQGkeqIKtNFdXAx3SpAtOUP0R4sniMSPtd4pbxDXi5uEOMOFSGB8TuoWCG9FXB1hHUSZrkSDfRjyXPdnpHEYdpoje4yW6W/LjTi4jdVKmPSGz0FQeIm8QXxVYoGmxHqdWV4lmtWu9XjtDnWPF08XLxXXG+6NFFCn1EMNGOiMM1aQ6QoYcJHezL4ffr6Pk35s+eXxzakYDaoEiwnaRWt4uHtWnd1oDTx4uDxGniHhHwnyl+E2Nm+53CDgjW4rHLKx1Ijv5PBkmD9aTiIplEGr3ZjtNA94ipDuvNYbAKp7oKZLYK/08PxNj4XstMPo3qZTYCcUod/3C/c8JJvan020/2O0QyXDxBMlX4D3rg7/yH8uVax9fi2to3u6x6wTZGrVLvrKWyzxd5BAKCcoh4hchD0fCthBZTmvxy3Q4X+SFypEhQfyN+IfJjJKKrDNeL/u20UPq6WFH6aeKFzv6d5FlO92J/KUPF48VF4kqxWeCbwWJvkc1k/mvEL0UPfD1MZEzWwZXGJi4Tt4lFwCOdtzNfrrKfRHxAH7vFRiApDBSZM7caIFMx39UoCfCj0HCiBPzLfr1vRvvmgo3Nu8QquS9BNtfpiHvEFSKp816R4JsnEhgG+iuK81VxnMgPD48RUiaIn4ozRcY1cE2PNKX2JTBSwdZXdpxpYHNjsBHg14psnGGDBAs2xmsEDso1IuNFjJWhRZwhEkjjxYtEAsSDNV0hvifO8QVBph2HDR9FnCcDfbBvHJh6IEjvSlRgbgT+KyJ+8ODgjhZ7OeN6yYWD7VRVJrt44BwmnAOb/0imkBNdBDhlTIOKZ6ucDXxM3OXq/iyZIDH8akL47gz61qDzJLhfjMEe24VmrVSC9NZWlrYKwXifuFEc0rb4TwsHFZ+QaZ750/qXwJvpXpG/CORA1iQYjxbfFHPIJR/q9xOniszBDp3EfX/q8IGG7Uf+iTg4Gmo6qTRiYTS0s86pbBRoNiQn8DZT2vl7t/qLgcYQ8SGcG5a/PzYKNGvL4agXaFaP71BxojfU5Dv0rRdovsk4KfTzT4Df/aHeXrSzXLBxAiI4gQcK3dSx/+OijcN7YbHoT5KVnSLhDFPa6XuB+iFYIlbJEK+PWMf0SSa471bJb9eYPPWuLmtdIC5xNhO5suwthe0scQBCwGrp+O3bYEe9USRb1gO3wmc1+tvD2lxnQjPfXNpMBeHuZjpusi5Oi3P5RLYXXD8EF6eKwDSMkvCFyBXeHrg4dILTnxZbgj2ncl0NCYVfSX9K5PENeM9OFlO3x0zZF4kGZDKXfyNyIF6uVWD9HvhhusjhMJANCVIDGZprfpkZwneTdObLswTwrJgi9kGpgexI9v/FDEW+qaCiXSo19i7SYZN17C03KLTbIt0HGsVfinMQHPrX5PYINpwas9os2YoGGlMZzD8OBNizogUaRRzaaMO+RPSBhm2NSEb0sDWTnfr5Asmviz7QKH5V/BrB4SQne5F5+kCjbJvIgbO9wgZO3v8p/m8u2FJX5jnFuy1c0xbQI7RYHnRTuWI8aGcZMa5ll6/o5Gi3dqmnA1kzhVwf/i1Dux/E1MElI3C1eqzzipMJOI9DawqZpZsvkJyb79JQL87Tirl2LaOZjS/r+N4bJHM4m4I5OjZaEQ3SR4kDE3Zv4qf+zWIvb5Tsr4FQtE+NmSnnjO6hMe0sYO1rVWxTTLdvDGxOM0g9E3J9REen2tJnXBc2Q5wvmSoFO0yx7LdokJ6bL4HpkZtvrj1to+/jgfP9J+VcsBHdqTv9TtlHJHrCUVeLF4jDxQdr+vH6gpzTbfx4ahiD90/E2GCgnQVLzBTx/WVNzzeh9uU0g+/EGACX7Stp/Q8ZML7LNteqxPa2vtY97NfiAczVjfVsjJ3qJv7YuDQxEG+0c4M9+tuKSRKp/eVWi/vB264p5E4NncwWCRwPFn6TOFpcL3K6mMRpYk/RQD3q9BOfEM1BEpP4TNaLXAnXw1SR90aLeLhIfyNFj5VOoY/+TifQJ4vzRJzbRxwvxj8TLJENsBYyuv+Fi5OxfyCyuQPFiWIMjNy1r6oHFKvU+yg3wjDJ14vvij+LA0SSAAHnUW++N6ki/ibZsI8E31WiB76I70BfnpTrBRuZ4mVxUqIli4CN8EqtQtyc2G6jDLxNTnUFZJBbxN1ibp441fCRhAmif8fQH8z1QRCuFg1zJfhgw35hjbk+3lf5Dir+C3hbY/pgYwocEJibL0G0RayHa1RIgBFsqb2bI3ujBKIqrZHqyNf4UMpb3lBQZiJktG8K1qfaDJEsEpELtOdU8SdXmet0utO9mOtjmq8kebOYW2+qDzbttdBHmSoP95cyA6bmu111n8/Uj+auMqTig6TwcaxcRE91FttxDc0U+QVVBOtV6WGxxVXmhMQHJsUsyEB2eFTk7dQIZEyuzYi1MhC0nOp64Ip5UiSzRbDeBdGY0Fnn4+IeVxY3OF5frmqbqy22tbreR9hinx/JNtsq1/lykPCvP9Cx7zrN9xWRFZ8KlfxNYkWpvc5eT9bIvoskLBd5N50p9hQ9yGRchdRLBQHlZKE4ifiLhkzxkHiZOFLk7WAgcxFMC8V6GXOJyjeI9DFU9Jv4q/SlItmLd0cOb6iAscaIA0QOi2GbhE9Ef4VbGf1DA3VzoMzPLTcffNSoz3dUZ504Vhwk+iRCklgszhcjCDzfN3vEQewr+jWzLzwXUntLkvB9SE0npi7V/+sD31QowwP+BJQxXjVGJ/ZAFWydePPLXnoVbGV7vBOPVwVbJ978spdeBVvZHu/E41XB1ok3v+ylV8FWtsc78Xh/AHAriNFlW7BIAAAAAElFTkSuQmCC");

        return logoView;
    }


    /**
     * isExperimentGroup decides whether the creative image is used at all. Inside that group the
     * image's aspect ratio decides large or small, and detailed chooses between the
     * screen-fraction layout and the compact or horizontal ones. Outside the group both builders
     * get hasImage false and isImageLarge true, so non-detailed ads always take the horizontal
     * layout without an image. In the group the creative must have an image, or getImage() would
     * be dereferenced as null.
     */
    public static RelativeLayout createAdView(AdSlot adSlot, boolean detailed, boolean isExperimentGroup) {
        final AdSlot.AdCreative creative = adSlot.getCreative();
        float rating = adSlot.getRating();
        boolean isLargeImage = false;
        RelativeLayout adLayout;

        // Logging only; it does not affect which layout is built.
        YeLog.e("ViewUtils", "has large image " + isExperimentGroup);

        if (isExperimentGroup) {
            // The float cast makes this a floating-point division. For example 800x600 gives 1.333
            // and 1200x628 gives 1.91.
            float scale = (float) creative.getImage().getWidth() / (creative.getImage().getHeight());
            YeLog.e("ViewUtils", "large image scale -> " + scale);
            // Ratios strictly between 0.5 and 1.5 count as large, so 1.333 is large and 1.91 is
            // not. A zero height yields an infinite or NaN ratio, which fails the comparison, so
            // it is treated as small.
            isLargeImage = 0.5 < scale && scale < 1.5;
            if (detailed) {
                adLayout = createDetailedLayout(creative, rating, true, isLargeImage);
            } else {
                adLayout = createAdLayout(creative, rating, true, isLargeImage);
            }
        } else {
            if (detailed) {
                adLayout = createDetailedLayout(creative, rating, false, true);
            } else adLayout = createAdLayout(creative, rating, false, true);
        }

        return adLayout;
    }

    /**
     * A 2 dp white outline with 2 dp rounded corners around the icon and the bordered creative. It
     * has no fill, so the image shows through.
     */
    private static Drawable createStrokeBackground() {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(DensityUtils.dpToPx(2));
        shape.setStroke(DensityUtils.dpToPx(2), Color.WHITE);
        shape.setShape(GradientDrawable.RECTANGLE);
        return shape;
    }

    /**
     * A solid rounded fill with 3 dp corners for the details button.
     */
    private static Drawable createColorBackground(String color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(DensityUtils.dpToPx(3));
        shape.setColor(Color.parseColor(color));
        shape.setShape(GradientDrawable.RECTANGLE);
        return shape;
    }

    /**
     * Converts a pixel length and a fraction into a whole pixel size. The detailed builder uses it
     * for every size it derives from bottomBarHeight.
     */
    public static class ScaleUtils {
        static public int height(int original, float scale) {
            // The cast truncates toward zero. For example 840 * 0.034 = 28.56 becomes 28, and a
            // negative original gives a negative result.
            return (int) (original * scale);
        }
    }
}
