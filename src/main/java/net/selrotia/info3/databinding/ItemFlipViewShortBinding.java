/*
 * Holds typed references to every view of the item_flip_view_short layout, so callers can reach
 * each one without looking it up again. Instances come only from bind, which both inflate methods
 * call after inflating the layout. bind looks up each required child by id, stops at the first one
 * that is absent and throws, and otherwise passes all the views to the private constructor. The
 * root must be a PageCurlConstraintLayout, and layout1 is that same root object rather than a
 * separate child. Every field is final and set once, so a binding stays tied to the single view
 * tree it was built from.
 */
package net.selrotia.info3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;
import com.google.android.material.card.MaterialCardView;

import net.selrotia.info3.R;
import net.selrotia.info3.pagecurl.PageCurlConstraintLayout;

public final class ItemFlipViewShortBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot. bind passes the same cast root for both this field
     * and layout1, so they refer to one object.
     */
    @NonNull
    private final PageCurlConstraintLayout rootView;

    /**
     * Three separate AdView children are bound (adView, adView2, adViewTitle), each under its own
     * id, and bind throws unless all three are found.
     */
    @NonNull
    public final AdView adView;

    @NonNull
    public final AdView adView2;

    @NonNull
    public final AdView adViewTitle;

    @NonNull
    public final TextView backHeadlines;

    @NonNull
    public final MaterialCardView cardflagView;

    @NonNull
    public final TextView checkOriginal;

    @NonNull
    public final ConstraintLayout constraitBar;

    @NonNull
    public final TextView day;

    /**
     * Both description fields are typed as WebView rather than TextView, so their content is set
     * through WebView calls, not setText.
     */
    @NonNull
    public final WebView description;

    @NonNull
    public final WebView description2;

    @NonNull
    public final ImageView flag;

    @NonNull
    public final ImageView gallery;

    @NonNull
    public final TextView headline;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView imageReference;

    @NonNull
    public final LinearLayout images;

    /**
     * Not a child view: bind fills it with the root cast to PageCurlConstraintLayout, so layout1
     * and getRoot() return the same instance.
     */
    @NonNull
    public final PageCurlConstraintLayout layout1;

    @NonNull
    public final TextView listenSpeed;

    @NonNull
    public final TextView listenText;

    @NonNull
    public final ImageView longText;

    @NonNull
    public final ImageView longVideo;

    @NonNull
    public final View overlayView;

    @NonNull
    public final ImageView playPause;

    @NonNull
    public final LinearLayout relatedNews;

    @NonNull
    public final TextView relatedNewsText;

    @NonNull
    public final ImageView save;

    @NonNull
    public final ScrollView scrollViewShort;

    @NonNull
    public final View seperator;

    @NonNull
    public final ImageView share;

    @NonNull
    public final ImageView shortText;

    @NonNull
    public final ImageView shortVideo;

    @NonNull
    public final TextView source;

    @NonNull
    public final ImageView startBeginning;

    @NonNull
    public final ConstraintLayout textToSpeechLayout;

    @NonNull
    public final TextView translationNotification;

    @NonNull
    public final TextView verified;

    @NonNull
    public final ImageView videoWhite;

    /**
     * Private, so a binding can only be obtained through bind or the inflate methods. It does no
     * null checks of its own and relies on bind having rejected every null lookup before calling
     * it.
     */
    private ItemFlipViewShortBinding(@NonNull PageCurlConstraintLayout rootView, @NonNull AdView adView,
            @NonNull AdView adView2, @NonNull AdView adViewTitle, @NonNull TextView backHeadlines,
            @NonNull MaterialCardView cardflagView, @NonNull TextView checkOriginal,
            @NonNull ConstraintLayout constraitBar, @NonNull TextView day, @NonNull WebView description,
            @NonNull WebView description2, @NonNull ImageView flag, @NonNull ImageView gallery,
            @NonNull TextView headline, @NonNull ImageView image, @NonNull TextView imageReference,
            @NonNull LinearLayout images, @NonNull PageCurlConstraintLayout layout1, @NonNull TextView listenSpeed,
            @NonNull TextView listenText, @NonNull ImageView longText, @NonNull ImageView longVideo,
            @NonNull View overlayView, @NonNull ImageView playPause, @NonNull LinearLayout relatedNews,
            @NonNull TextView relatedNewsText, @NonNull ImageView save, @NonNull ScrollView scrollViewShort,
            @NonNull View seperator, @NonNull ImageView share, @NonNull ImageView shortText,
            @NonNull ImageView shortVideo, @NonNull TextView source, @NonNull ImageView startBeginning,
            @NonNull ConstraintLayout textToSpeechLayout, @NonNull TextView translationNotification,
            @NonNull TextView verified, @NonNull ImageView videoWhite) {
        this.rootView = rootView;
        this.adView = adView;
        this.adView2 = adView2;
        this.adViewTitle = adViewTitle;
        this.backHeadlines = backHeadlines;
        this.cardflagView = cardflagView;
        this.checkOriginal = checkOriginal;
        this.constraitBar = constraitBar;
        this.day = day;
        this.description = description;
        this.description2 = description2;
        this.flag = flag;
        this.gallery = gallery;
        this.headline = headline;
        this.image = image;
        this.imageReference = imageReference;
        this.images = images;
        this.layout1 = layout1;
        this.listenSpeed = listenSpeed;
        this.listenText = listenText;
        this.longText = longText;
        this.longVideo = longVideo;
        this.overlayView = overlayView;
        this.playPause = playPause;
        this.relatedNews = relatedNews;
        this.relatedNewsText = relatedNewsText;
        this.save = save;
        this.scrollViewShort = scrollViewShort;
        this.seperator = seperator;
        this.share = share;
        this.shortText = shortText;
        this.shortVideo = shortVideo;
        this.source = source;
        this.startBeginning = startBeginning;
        this.textToSpeechLayout = textToSpeechLayout;
        this.translationNotification = translationNotification;
        this.verified = verified;
        this.videoWhite = videoWhite;
    }

    /**
     * Narrows the View return type of ViewBinding to PageCurlConstraintLayout, so callers get the
     * root without a cast.
     */
    @Override
    @NonNull
    public PageCurlConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the layout_ attributes of the root get no parent-derived
     * LayoutParams. The root also stays unattached until the caller adds it somewhere.
     */
    @NonNull
    public static ItemFlipViewShortBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and builds the binding in one step. When attachToParent is true, parent
     * must be non-null, because addView is called on it.
     */
    @NonNull
    public static ItemFlipViewShortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent is passed only so the inflater can create matching LayoutParams for the root.
        // attachToRoot is false so that inflate returns the layout root rather than parent, and
        // that root is what bind needs. Attaching happens separately below.
        View root = inflater.inflate(R.layout.item_flip_view_short, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds an already inflated view tree. Each required id is searched among the descendants of
     * rootView in a fixed order. The first id with no matching view ends the search, and the
     * method throws a NullPointerException that names that id.
     */
    @NonNull
    public static ItemFlipViewShortBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The labeled block lets every failed lookup jump straight to the throw after it. The
        // return inside the block is reached only when every lookup succeeds.
        missingId: {
            // id is reassigned before each lookup, so after a break it still holds the id that was
            // not found. For example, if adView is present but adView2 is not, the break leaves id
            // equal to R.id.adView2 and the message names that resource.
            id = R.id.adView;
            // findChildViewById searches only the descendants of rootView, not rootView itself,
            // and returns null when nothing matches. A view of a different class under this id
            // fails the implicit cast to the declared type.
            AdView adView = ViewBindings.findChildViewById(rootView, id);
            if (adView == null) {
                break missingId;
            }

            id = R.id.adView2;
            AdView adView2 = ViewBindings.findChildViewById(rootView, id);
            if (adView2 == null) {
                break missingId;
            }

            id = R.id.adViewTitle;
            AdView adViewTitle = ViewBindings.findChildViewById(rootView, id);
            if (adViewTitle == null) {
                break missingId;
            }

            id = R.id.back_headlines;
            TextView backHeadlines = ViewBindings.findChildViewById(rootView, id);
            if (backHeadlines == null) {
                break missingId;
            }

            id = R.id.cardflagView;
            MaterialCardView cardflagView = ViewBindings.findChildViewById(rootView, id);
            if (cardflagView == null) {
                break missingId;
            }

            id = R.id.check_original;
            TextView checkOriginal = ViewBindings.findChildViewById(rootView, id);
            if (checkOriginal == null) {
                break missingId;
            }

            id = R.id.constrait_bar;
            ConstraintLayout constraitBar = ViewBindings.findChildViewById(rootView, id);
            if (constraitBar == null) {
                break missingId;
            }

            id = R.id.day;
            TextView day = ViewBindings.findChildViewById(rootView, id);
            if (day == null) {
                break missingId;
            }

            id = R.id.description;
            WebView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.description2;
            WebView description2 = ViewBindings.findChildViewById(rootView, id);
            if (description2 == null) {
                break missingId;
            }

            id = R.id.flag;
            ImageView flag = ViewBindings.findChildViewById(rootView, id);
            if (flag == null) {
                break missingId;
            }

            id = R.id.gallery;
            ImageView gallery = ViewBindings.findChildViewById(rootView, id);
            if (gallery == null) {
                break missingId;
            }

            id = R.id.headline;
            TextView headline = ViewBindings.findChildViewById(rootView, id);
            if (headline == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.image_reference;
            TextView imageReference = ViewBindings.findChildViewById(rootView, id);
            if (imageReference == null) {
                break missingId;
            }

            id = R.id.images;
            LinearLayout images = ViewBindings.findChildViewById(rootView, id);
            if (images == null) {
                break missingId;
            }

            // The root is not looked up by id, because the lookup skips the root itself. The cast
            // here throws ClassCastException, before the remaining lookups run, if the root is not
            // a PageCurlConstraintLayout.
            PageCurlConstraintLayout layout1 = (PageCurlConstraintLayout) rootView;

            // Lookups resume after the root cast in the same find-then-break pattern. A missing id
            // further down the list is reported only if every earlier id was found.
            id = R.id.listenSpeed;
            TextView listenSpeed = ViewBindings.findChildViewById(rootView, id);
            if (listenSpeed == null) {
                break missingId;
            }

            id = R.id.listenText;
            TextView listenText = ViewBindings.findChildViewById(rootView, id);
            if (listenText == null) {
                break missingId;
            }

            id = R.id.long_text;
            ImageView longText = ViewBindings.findChildViewById(rootView, id);
            if (longText == null) {
                break missingId;
            }

            id = R.id.long_video;
            ImageView longVideo = ViewBindings.findChildViewById(rootView, id);
            if (longVideo == null) {
                break missingId;
            }

            id = R.id.overlayView;
            View overlayView = ViewBindings.findChildViewById(rootView, id);
            if (overlayView == null) {
                break missingId;
            }

            id = R.id.play_pause;
            ImageView playPause = ViewBindings.findChildViewById(rootView, id);
            if (playPause == null) {
                break missingId;
            }

            id = R.id.relatedNews;
            LinearLayout relatedNews = ViewBindings.findChildViewById(rootView, id);
            if (relatedNews == null) {
                break missingId;
            }

            id = R.id.relatedNewsText;
            TextView relatedNewsText = ViewBindings.findChildViewById(rootView, id);
            if (relatedNewsText == null) {
                break missingId;
            }

            id = R.id.save;
            ImageView save = ViewBindings.findChildViewById(rootView, id);
            if (save == null) {
                break missingId;
            }

            id = R.id.scrollViewShort;
            ScrollView scrollViewShort = ViewBindings.findChildViewById(rootView, id);
            if (scrollViewShort == null) {
                break missingId;
            }

            id = R.id.seperator;
            View seperator = ViewBindings.findChildViewById(rootView, id);
            if (seperator == null) {
                break missingId;
            }

            id = R.id.share;
            ImageView share = ViewBindings.findChildViewById(rootView, id);
            if (share == null) {
                break missingId;
            }

            id = R.id.short_text;
            ImageView shortText = ViewBindings.findChildViewById(rootView, id);
            if (shortText == null) {
                break missingId;
            }

            id = R.id.short_video;
            ImageView shortVideo = ViewBindings.findChildViewById(rootView, id);
            if (shortVideo == null) {
                break missingId;
            }

            id = R.id.source;
            TextView source = ViewBindings.findChildViewById(rootView, id);
            if (source == null) {
                break missingId;
            }

            id = R.id.start_beginning;
            ImageView startBeginning = ViewBindings.findChildViewById(rootView, id);
            if (startBeginning == null) {
                break missingId;
            }

            id = R.id.textToSpeechLayout;
            ConstraintLayout textToSpeechLayout = ViewBindings.findChildViewById(rootView, id);
            if (textToSpeechLayout == null) {
                break missingId;
            }

            id = R.id.translation_notification;
            TextView translationNotification = ViewBindings.findChildViewById(rootView, id);
            if (translationNotification == null) {
                break missingId;
            }

            id = R.id.verified;
            TextView verified = ViewBindings.findChildViewById(rootView, id);
            if (verified == null) {
                break missingId;
            }

            // Last lookup: if only video_white is missing, every earlier lookup succeeds and the
            // exception names video_white.
            id = R.id.video_white;
            ImageView videoWhite = ViewBindings.findChildViewById(rootView, id);
            if (videoWhite == null) {
                break missingId;
            }

            // Reached only when every lookup above returned non-null, which is what lets the
            // constructor accept every argument as NonNull.
            return new ItemFlipViewShortBinding((PageCurlConstraintLayout) rootView, adView, adView2, adViewTitle,
                    backHeadlines, cardflagView, checkOriginal, constraitBar, day, description, description2, flag,
                    gallery, headline, image, imageReference, images, layout1, listenSpeed, listenText, longText,
                    longVideo, overlayView, playPause, relatedNews, relatedNewsText, save, scrollViewShort, seperator,
                    share, shortText, shortVideo, source, startBeginning, textToSpeechLayout, translationNotification,
                    verified, videoWhite);
        }
        // Runs only after a break. getResourceName turns the stored numeric id into its
        // package:type/entry name, so the error shows which view was absent.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is thrown, never returned as null. Every caller of bind or inflate therefore
        // gets either a complete binding or an exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
