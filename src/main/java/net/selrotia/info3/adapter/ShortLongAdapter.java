/*
 * Feeds a ViewPager with one page per Article: an entry with a non-zero id gets a full article
 * page, and an entry with id 0 gets a page that leads to the next category tab. Article pages are
 * filled by setDetails, which binds one translation's headline, action buttons, text-to-speech
 * controls and two WebViews. The WebViews' HTML is built from the short or long body, depending on
 * isShort. The TextToSpeech engine and its init status come from the caller and are shared by all
 * pages this adapter builds, and play buttons are found across the pager by their content
 * description "speak". openVideo turns the whole list into a video playlist and hands it to
 * PlaybackActivity.
 */
package net.selrotia.info3.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.viewpager.widget.PagerAdapter;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.selrotia.info3.GalleryActivity;
import net.selrotia.info3.PlaybackActivity;
import net.selrotia.info3.R;
import net.selrotia.info3.WebViewActivity;
import net.selrotia.info3.bean.Article;
import net.selrotia.info3.bean.ArticleImages;
import net.selrotia.info3.bean.NewsTranslation;
import net.selrotia.info3.bean.Profile;
import net.selrotia.info3.bean.VideoMobile;
import net.selrotia.info3.fragments.mobile.MainNewsMobileFragment;
import net.selrotia.info3.fragments.mobile.NewsMobileFragment;
import net.selrotia.info3.utils.UtilsKt;

/**
 * getItemPosition returns POSITION_NONE, so every notifyDataSetChanged makes the pager destroy and
 * re-instantiate all pages, rebuilding them from newsArrayList.
 */
public class ShortLongAdapter extends PagerAdapter {


    /**
     * Backing list; each element becomes one page, including the id-0 entries that render the
     * next-category page.
     */
    public ArrayList<Article> newsArrayList;
    Activity activity;
    Profile profile;
    /**
     * True shows the short body, disables the "short text" switch and puts "short" in shared
     * links; false does the same with the long body.
     */
    boolean isShort;
    /**
     * When true, the next-category page shows the bundled "all" drawable instead of loading
     * nextImageTab.
     */
    boolean isNextTabTopStory;
    String nextTabName;
    String nextImageTab;
    /**
     * Prefix joined to relative image names: directly for the header image, and with
     * "<articleId>/" for gallery images and PDFs.
     */
    String imageApi;
    String countryApi;
    NewsMobileFragment newsMobileFragment;
    /**
     * Shared engine; a page binding and a play button both stop it, and setDetails replaces its
     * progress listener on every bind.
     */
    TextToSpeech tts;
    /**
     * Init result of the engine from the caller; setDetails offers speech only when it equals
     * TextToSpeech.SUCCESS. Inside setDetails a local of the same name holds the setLanguage
     * result instead.
     */
    int status;

    /**
     * Stores the caller's objects by reference, so changes the caller later makes to the list or
     * profile are seen by this adapter.
     */
    public ShortLongAdapter(Activity activity, Profile profile, ArrayList<Article> newsArrayList, boolean isShort, NewsMobileFragment newsMobileFragment, boolean isNextTabTopStory, String nextTabName, String nextImageTab, String imageApi, String countryApi, TextToSpeech tts, int status){
        this.newsArrayList = newsArrayList;
        this.activity = activity;
        this.profile = profile;
        this.isShort = isShort;
        this.isNextTabTopStory = isNextTabTopStory;
        this.nextTabName = nextTabName;
        this.nextImageTab = nextImageTab;
        this.imageApi = imageApi;
        this.countryApi = countryApi;
        this.newsMobileFragment = newsMobileFragment;
        this.tts = tts;
        this.status = status;

        requestOptions = new RequestOptions();
        // Only this second assignment takes effect: a bitmap transform with 35-pixel rounded
        // corners, applied to header images loaded from a full URL via getImageNews.
        requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(35));
    }

    @Override
    public int getCount() {
        // Counts id-0 entries too, so a list of 10 articles plus one marker gives 11 pages.
        return newsArrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the inflated page view itself as the key object, so identity
        // comparison is enough.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {


        // An id of 0 marks the next-category page; any other id is treated as a real article.
        if(newsArrayList.get(position).getId() != 0) {


            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_flip_view_short, container, false);

            // Non-premium pages load three banner ads, each with its own request; premium pages
            // set them GONE so they take no layout space.
            if (!profile.isPremium()) {
                AdRequest adRequest = new AdRequest.Builder().build();

                AdView adView = itemView.findViewById(R.id.adView);
                adView.loadAd(adRequest);

                adRequest = new AdRequest.Builder().build();

                adView = itemView.findViewById(R.id.adView2);
                adView.loadAd(adRequest);

                adRequest = new AdRequest.Builder().build();

                adView = itemView.findViewById(R.id.adViewTitle);
                adView.loadAd(adRequest);

            } else {

                itemView.findViewById(R.id.adView).setVisibility(View.GONE);
                itemView.findViewById(R.id.adView2).setVisibility(View.GONE);
                itemView.findViewById(R.id.adViewTitle).setVisibility(View.GONE);

            }


            Article a = newsArrayList.get(position);
            // Sorts the Article's own translation list in place with NewsTranslation's natural
            // order; setDetails is then called with index 0, so the first translation after
            // sorting is the one shown.
            Collections.sort(a.getNews_translations());
            try {
                // A relative image name, joined to imageApi, wins over the absolute getImageNews
                // URL; if both are null or empty the ImageView is left without an image.
                if (a.getImage() != null && !a.getImage().equals("")) {
                    Glide.with(itemView.getContext()).load(imageApi + a.getImage())
                            .centerCrop()
                            .transform(new CenterCrop(), new RoundedCorners(50))
                            .into((ImageView) itemView.findViewById(R.id.image));
                } else if (a.getImageNews() != null && !a.getImageNews().equals("")) {
                    Glide.with(itemView.getContext()).load(a.getImageNews())
                            .centerCrop()
                            .apply(requestOptions)
                            .into((ImageView) itemView.findViewById(R.id.image));
                }
            } catch (Exception e) {

            }

            // The tag holds the relative image name that the tap handler passes to
            // GalleryActivity.
            itemView.findViewById(R.id.image).setTag(a.getImage());

            itemView.findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    View long_video = itemView.findViewById(R.id.long_video);
                    // Alpha 0.5 is the disabled marker that setDetails puts on video buttons. A
                    // tap on the image plays the long video if it is enabled, else the short one,
                    // else opens the gallery with just this image at index 0.
                    if (long_video.getAlpha() != 0.5f) {
                        long_video.performClick();
                    } else {
                        View short_video = itemView.findViewById(R.id.short_video);
                        if (short_video.getAlpha() != 0.5f) {
                            short_video.performClick();
                        } else {
                            Intent intent = new Intent(view.getContext(), GalleryActivity.class);
                            ArticleImages articleToShow = new ArticleImages(view.getTag().toString(), 0);
                            ArrayList<ArticleImages> articlesToShow = new ArrayList<>();
                            articlesToShow.add(articleToShow);
                            intent.putExtra("images", articlesToShow);
                            intent.putExtra("imageApi", imageApi);
                            activity.startActivity(intent);
                        }

                    }
                }
            });

            // Tags the page root with its Article so the view carries the data it was bound from.
            itemView.setTag(a);


            // Binds the first translation; this must run before the save button is wired below,
            // because it installs its own save listener that is replaced there.
            setDetails(itemView, a, 0);


            // Example: an article with id 42 gives the tag "article_42".
            itemView.findViewById(R.id.relatedNews).setTag("article_" + a.getId());


            itemView.findViewById(R.id.back_headlines).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Delegates back navigation to the hosting fragment.
                    newsMobileFragment.onBackPressed();
                }
            });


            itemView.findViewById(R.id.save).setTag(a);
            // isFavorite returns a count-like int: above 0 shows the saved icon, 0 shows the empty
            // one.
            if (a.isFavorite() > 0) {
                ((ImageView) itemView.findViewById(R.id.save)).setImageResource(R.drawable.saved);
            } else {
                ((ImageView) itemView.findViewById(R.id.save)).setImageResource(R.drawable.save);

            }
            // A view keeps one click listener, so this replaces the one setDetails just set; only
            // this version first checks for an anonymous Firebase user.
            itemView.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Anonymous users get the sign-in popup, premium users toggle the favorite
                    // through ArticleFillView, and others get the subscription popup; both popups
                    // live on the parent MainNewsMobileFragment.
                    if (FirebaseAuth.getInstance().getCurrentUser().isAnonymous()) {
                        ((MainNewsMobileFragment) newsMobileFragment.getParentFragment()).showSigninPopup();
                    } else {
                        if (profile.isPremium()) {
                            // The Article comes from the view tag, so the toggle acts on whatever
                            // article was last bound to this button.
                            if (((Article) view.getTag()).isFavorite() == 0) {

                                ArticleFillView.addFavorite(view, activity, profile);
                            } else {
                                ArticleFillView.removeFavorite(view, activity, profile);
                            }
                        } else {
                            ((MainNewsMobileFragment) newsMobileFragment.getParentFragment()).showSubscriptionPopupStep1();
                        }
                    }
                }
            });

            // PagerAdapter requires the page to be added to the container here; the same view is
            // returned as the key.
            container.addView(itemView);
            return itemView;
        } else {

            // Next-category page shown for an id-0 entry.
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_flip_view_shortlong_category, container, false);

            if(isNextTabTopStory){
                ((ImageView)itemView.findViewById(R.id.image_categ)).setImageResource(R.drawable.all);
            } else {
                // Loaded with the application context so the request isn't tied to the activity's
                // lifecycle.
                Glide.with(activity.getApplicationContext())
                        .load(nextImageTab)
                        .fitCenter()
                        .into(((ImageView)itemView.findViewById(R.id.image_categ)));
            }

            // With no name, both the name's parent container and the "next" header are hidden
            // instead of showing an empty label.
            if(nextTabName != null && !nextTabName.equals("")) {
                ((TextView) itemView.findViewById(R.id.category_name)).setText(nextTabName );
            } else {
                ((View) itemView.findViewById(R.id.category_name).getParent()).setVisibility(View.GONE);
                itemView.findViewById(R.id.next_header).setVisibility(View.GONE);
            }



            // Runs the navigation drawer's menu action as if that item had been chosen.
            itemView.findViewById(R.id.configure_categ).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((NavigationView)activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.configure_categories,0);
                }
            });

            // Same mechanism, for the sources menu entry.
            itemView.findViewById(R.id.configure_sources).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((NavigationView)activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.configure_sources,0);
                }
            });

            itemView.findViewById(R.id.backToTop).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same back action as the article page's back button.
                    newsMobileFragment.onBackPressed();
                }
            });

            ((View)itemView.findViewById(R.id.cardView).getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((TabLayout)activity.findViewById(R.id.tabs_categories)).getTabAt(
                            ((TabLayout)activity.findViewById(R.id.tabs_categories)).getSelectedTabPosition()+1
                    ).select();

                    // After 500 ms the tab bar is faded in and made visible, and tabs_linear is
                    // re-anchored below it; any exception is swallowed so the delayed work cannot
                    // crash the app.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // applyDimension turns 8 dp into pixels for this display, for
                                // example 16 px at density 2.0; intValue truncates fractions.
                                Float heightInDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, activity.getResources().getDisplayMetrics());


                                activity.findViewById(R.id.tabs_categories).animate().alpha(1);
                                activity.findViewById(R.id.tabs_categories).setVisibility(View.VISIBLE);

                                ConstraintLayout constraintLayout = activity.findViewById(R.id.main_constraint);
                                ConstraintSet set = new ConstraintSet();
                                // Cloning copies the current constraints, so only the top link of
                                // tabs_linear changes when the set is applied.
                                set.clone(constraintLayout);
                                set.connect(R.id.tabs_linear, ConstraintSet.TOP, R.id.tabs_categories, ConstraintSet.BOTTOM, heightInDp.intValue());
                                set.applyTo(constraintLayout);
                            } catch (Exception e) {

                            }
                        }
                    }, 500);

                }
            });



            container.addView(itemView);
            return itemView;
        }
    }


    /**
     * Built in the constructor; see its use in the image-loading branch of instantiateItem.
     */
    RequestOptions requestOptions;
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast needs both page layouts to have a ConstraintLayout root; any other root type
        // throws ClassCastException here.
        container.removeView((ConstraintLayout) object);

    }

    @Override
    public int getItemPosition(Object object) {
        // Forces the pager to rebuild all pages on data changes rather than keep stale ones.
        return POSITION_NONE;
    }


    /**
     * Binds translation translationIndex of Article a into an article page v; the index must be
     * valid for the already-sorted translation list. The caller may run it again on the same view
     * with another index, so most views get explicit enabled and disabled states instead of
     * keeping defaults.
     */
    public void setDetails(View v, Article a, int translationIndex){

        // A null view leaves everything untouched.
        if (v != null) {

            ArrayList<ArticleImages> articleImages = null;
            ArrayList<ArticleImages> articleImagesPDF = null;
            // Splits attachments by a case-sensitive ".pdf" suffix: PDFs become iframes in the
            // second WebView, everything else becomes native ImageViews. A list stays null when it
            // gets no items, which skips its section later.
            if(a.getNews_images() != null && a.getNews_images().size() > 0) {
                for (ArticleImages image : a.getNews_images()) {
                    if (image.getImage().endsWith(".pdf")) {
                        if (articleImagesPDF == null) {
                            articleImagesPDF = new ArrayList<>();
                        }
                        articleImagesPDF.add(image);
                    } else {
                        if (articleImages == null) {
                            articleImages = new ArrayList<>();
                        }
                        articleImages.add(image);
                    }
                }
            }


            // -2 equals TextToSpeech.LANG_NOT_SUPPORTED, so unless a setLanguage call below
            // replaces it, the play button treats the language as unsupported and opens the
            // voice-data installer.
            int status = -2;
            // A new bind stops any speech in progress and resets every "speak" button in the
            // fragment's pager to the play icon, since the text being read may belong to another
            // page.
            if (tts != null && tts.isSpeaking()) {
                tts.stop();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        ArrayList<View> speakButtons = new ArrayList<View>();
                        newsMobileFragment.getView().findViewById(R.id.viewpager).findViewsWithText(speakButtons, "speak", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                        for (View view : speakButtons) {
                            ((ImageView) view).setImageResource(R.drawable.ic_play_audio);
                        }
                    }
                });
            }
            // The text-to-speech bar is shown only when the engine initialised successfully and
            // the translation's language ID is not "5".
            if (this.tts != null && this.status == TextToSpeech.SUCCESS
                    && !((NewsTranslation)a.getNews_translations().get(translationIndex)).getLanguageId().equals("5")) {
                v.findViewById(R.id.textToSpeechLayout).setVisibility(View.VISIBLE);

                // For each supported ID, regional locales are tried in order until setLanguage
                // stops returning missing-data or not-supported; for ID "2": fr-FR, then fr-CA,
                // then fr-BE.
                if (((NewsTranslation)a.getNews_translations().get(translationIndex)).getLanguageId().equals("1")) {
                    status = tts.setLanguage(Locale.ENGLISH);
                } else if (((NewsTranslation)a.getNews_translations().get(translationIndex)).getLanguageId().equals("2")) {
                    status = tts.setLanguage(new Locale("fr", "FR"));
                    if (status == TextToSpeech.LANG_MISSING_DATA || status == TextToSpeech.LANG_NOT_SUPPORTED) {
                        status = tts.setLanguage(new Locale("fr", "CA"));
                    }
                    if (status == TextToSpeech.LANG_MISSING_DATA || status == TextToSpeech.LANG_NOT_SUPPORTED) {
                        status = tts.setLanguage(new Locale("fr", "BE"));
                    }
                } else if (((NewsTranslation)a.getNews_translations().get(translationIndex)).getLanguageId().equals("6")) {
                    status = tts.setLanguage(new Locale("es", "ES"));
                    if (status == TextToSpeech.LANG_MISSING_DATA || status == TextToSpeech.LANG_NOT_SUPPORTED) {
                        status = tts.setLanguage(new Locale("es", "MX"));
                    }
                    if (status == TextToSpeech.LANG_MISSING_DATA || status == TextToSpeech.LANG_NOT_SUPPORTED) {
                        status = tts.setLanguage(new Locale("es", "AO"));
                    }
                    if (status == TextToSpeech.LANG_MISSING_DATA || status == TextToSpeech.LANG_NOT_SUPPORTED) {
                        status = tts.setLanguage(new Locale("es", "MZ"));
                    }
                } else if (((NewsTranslation)a.getNews_translations().get(translationIndex)).getLanguageId().equals("7")) {
                    status = tts.setLanguage(new Locale("pt", "PT"));
                    if (status == TextToSpeech.LANG_MISSING_DATA || status == TextToSpeech.LANG_NOT_SUPPORTED) {
                        status = tts.setLanguage(new Locale("pt", "BR"));
                    }
                    if (status == TextToSpeech.LANG_MISSING_DATA || status == TextToSpeech.LANG_NOT_SUPPORTED) {
                        status = tts.setLanguage(new Locale("pt", "AR"));
                    }
                    if (status == TextToSpeech.LANG_MISSING_DATA || status == TextToSpeech.LANG_NOT_SUPPORTED) {
                        status = tts.setLanguage(new Locale("pt", "CO"));
                    }
                    if (status == TextToSpeech.LANG_MISSING_DATA || status == TextToSpeech.LANG_NOT_SUPPORTED) {
                        status = tts.setLanguage(new Locale("pt", "CL"));
                    }

                }
                // The last setLanguage result decides: missing or unsupported voices open the
                // system's TTS data installer. A language ID outside 1, 2, 6 and 7 leaves status
                // at -2, so this branch is taken as well.
                if (status == TextToSpeech.LANG_MISSING_DATA
                        || status == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.e("TTS", "The Language specified is not supported!");

                    Intent installIntent = new Intent();
                    installIntent.setAction(
                            TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                    activity.startActivity(installIntent);
                } else {
                    // The listener is set on the shared engine, so the page bound last owns it; it
                    // resets play icons on all pages anyway.
                    tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                        @Override
                        public void onStop(String utteranceId, boolean interrupted) {
                            super.onStop(utteranceId, interrupted);
                        }

                        @Override
                        public void onStart(String utteranceId) {


                        }

                        @Override
                        public void onDone(String utteranceId) {
                            // Views are changed only on the UI thread, so the icon reset is posted
                            // there; exceptions, for example when the fragment has no view, are
                            // swallowed.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ArrayList<View> speakButtons = new ArrayList<View>();
                                        newsMobileFragment.getView().findViewById(R.id.viewpager).findViewsWithText(speakButtons, "speak", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                                        for (View view : speakButtons) {
                                            ((ImageView) view).setImageResource(R.drawable.ic_play_audio);
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            });

                        }

                        @Override
                        public void onError(String utteranceId) {

                        }
                    });
                }
            } else {
                // Only ID "5" hides the bar here; for other IDs its visibility is left as it was.
                if (((NewsTranslation)a.getNews_translations().get(translationIndex)).getLanguageId().equals("5")) {
                    v.findViewById(R.id.textToSpeechLayout).setVisibility(View.GONE);
                }
            }



            // Reads the video buttons' alpha at tap time, after the rest of this method has set
            // it. With both videos enabled a chooser dialog opens; with one enabled it plays
            // directly; with none the button is hidden further below.
            v.findViewById(R.id.video_white).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    View long_video = v.findViewById(R.id.long_video);
                    View short_video = v.findViewById(R.id.short_video);
                    if(long_video.getAlpha() != 0.5f && short_video.getAlpha() != 0.5f) {
                        final Dialog dialog;


                        View dialogView = LayoutInflater.from(activity).inflate(R.layout.video_headline_layout, null, false);
                        View shortVideoView = dialogView.findViewById(R.id.shortVideoView);
                        View emptySpace = dialogView.findViewById(R.id.empty_space);
                        View longVideoView = dialogView.findViewById(R.id.longVideoView);
                        View cancelView = dialogView.findViewById(R.id.cancelView);

                        // All four dialog targets dismiss it; the two video rows then forward the
                        // tap to the matching page button, which runs openVideo.
                        dialog = new Dialog(activity, R.style.AppMobileTheme);
                        shortVideoView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                dialog.dismiss();
                                short_video.performClick();
                            }
                        });

                        longVideoView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {

                                dialog.dismiss();
                                long_video.performClick();
                            }
                        });

                        cancelView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

                        emptySpace.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        // A title-less window must be requested before setContentView, or the
                        // dialog throws.
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(true);
                        dialog.setContentView(dialogView);

                        // Window manager on given dialog instance
                        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
                        dialog.show();
                    } else {
                        if (long_video.getAlpha() != 0.5f) {
                            long_video.performClick();
                        } else {

                            if (short_video.getAlpha() != 0.5f) {
                                short_video.performClick();
                            }

                        }
                    }

                }
            });




            // Language code "ar" switches the headline's text and layout direction to RTL; any
            // other code forces LTR, so a rebind with another language resets it.
            if(((NewsTranslation)a.getNews_translations().get(translationIndex)).getLanguageCode().equals("ar")){
                ((TextView)v.findViewById(R.id.headline)).setTextDirection(TextView.TEXT_DIRECTION_RTL);
                ((TextView)v.findViewById(R.id.headline)).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                ((TextView)v.findViewById(R.id.headline)).setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                ((TextView)v.findViewById(R.id.headline)).setTextDirection(TextView.TEXT_DIRECTION_LTR);
            }
            ((TextView) v.findViewById(R.id.headline)).setText("" + ((NewsTranslation)a.getNews_translations().get(translationIndex)).getHeadline());

            ((View) v.findViewById(R.id.long_text).getParent()).setTag(a.getId());
            // A missing reference hides the label; it is not made visible again here when a
            // reference exists.
            if(a.getImage_reference() == null || a.getImage_reference().equals("")){
                ((TextView) v.findViewById(R.id.image_reference)).setVisibility(View.GONE);
            }
            ((TextView) v.findViewById(R.id.image_reference)).setText(a.getImage_reference());

            ((TextView) v.findViewById(R.id.headline)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)UtilsKt.getTextHeadlineSize());


            v.findViewById(R.id.share).setTag(a);
            // The translation index travels with the share button under its own key, so sharing
            // uses the translation that is on screen.
            v.findViewById(R.id.share).setTag(R.id.translateIndex, translationIndex);

            v.findViewById(R.id.save).setTag(a);
            if (a.isFavorite() > 0) {
                ((ImageView) v.findViewById(R.id.save)).setImageResource(R.drawable.saved);
            } else {
                ((ImageView) v.findViewById(R.id.save)).setImageResource(R.drawable.save);
            }
            // This version has no anonymous-user check; on the first bind instantiateItem replaces
            // it right after, but a later bind leaves it in place.
            v.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (profile.isPremium()) {
                        if (((Article) view.getTag()).isFavorite() == 0) {

                            ArticleFillView.addFavorite(view, activity, profile);
                        } else {
                            ArticleFillView.removeFavorite(view, activity, profile);
                        }
                    } else {
                        ((MainNewsMobileFragment)newsMobileFragment.getParentFragment()).showSubscriptionPopupStep1();
                    }
                }
            });


            v.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The link is built from the slug of the first category name, the article id,
                    // "full" or "short" depending on isShort, and the slug of the translation
                    // title.
                    Article a1 = (Article) view.getTag();
                    int tagIndex = (int)view.getTag(R.id.translateIndex);
                    String url = "https://newsreader.example/" + UtilsKt.generateSlug(a1.getCategories().get(0).getCategorie_name()) + "/" + a1.getId() + "/text/full/" + UtilsKt.generateSlug( ((NewsTranslation)a1.getNews_translations().get(tagIndex)).getTitle());
                    if (isShort) {
                        url = "https://newsreader.example/" + UtilsKt.generateSlug(a1.getCategories().get(0).getCategorie_name()) + "/" + a1.getId() + "/text/short/" + UtilsKt.generateSlug( ((NewsTranslation)a1.getNews_translations().get(tagIndex)).getTitle());

                    }
                    // Shares headline, link and header image URL, then logs a "share" analytics
                    // event carrying the article id as a string.
                    UtilsKt.shareContent(activity, ((NewsTranslation)a1.getNews_translations().get(tagIndex)).getHeadline(), url, imageApi + a1.getImage());

                    Bundle bundle = new Bundle();
                    bundle.putString("newsId", "" + a1.getId());
                    FirebaseAnalytics.getInstance(activity).logEvent("share", bundle);

                }
            });

            // Verified articles show the badge, and it opens the verification link in
            // WebViewActivity only when one exists. Unverified ones also clear the tag and
            // listener so a rebind keeps no stale link.
            if (a.isVerified()) {
                v.findViewById(R.id.verified).setVisibility(View.VISIBLE);
                if (a.getVerification_link() != null) {
                    v.findViewById(R.id.verified).setTag(a.getVerification_link());
                    v.findViewById(R.id.verified).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(view.getContext(), WebViewActivity.class);
                            intent.putExtra("url", view.getTag().toString());
                            activity.startActivity(intent);
                        }
                    });
                }
            } else {
                v.findViewById(R.id.verified).setVisibility(View.GONE);
                v.findViewById(R.id.verified).setTag(null);
                v.findViewById(R.id.verified).setOnClickListener(null);

            }



            // The long-text switch is disabled (half alpha, disabled drawable, no-op listener)
            // when the long body is null or empty, or when the long body is already showing.
            if (((NewsTranslation)a.getNews_translations().get(translationIndex)).getLong() == null || ((NewsTranslation)a.getNews_translations().get(translationIndex)).getLong().equals("") || !isShort) {
                v.findViewById(R.id.long_text).setAlpha(0.5f);
                ((ImageView) v.findViewById(R.id.long_text)).setImageResource(R.drawable.long_text_disabled);

                v.findViewById(R.id.long_text).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            } else {
                ((ImageView) v.findViewById(R.id.long_text)).setImageResource(R.drawable.long_text);

                ((ImageView) v.findViewById(R.id.long_text)).setTag(((NewsTranslation)a.getNews_translations().get(translationIndex)).getLanguageId());
                v.findViewById(R.id.long_text).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                            // Asks the fragment to reload in long mode with the article id from
                            // the parent tag and the language ID from this button's tag.
                            newsMobileFragment.loadShortLong(false, (int)((View) view.getParent()).getTag(), (String)view.getTag());

                    }
                });
            }
            // Mirror of the long-text rule: disabled when there is no short body or the short body
            // is already showing, and its tag is cleared.
            if (((NewsTranslation)a.getNews_translations().get(translationIndex)).getShort() == null || ((NewsTranslation)a.getNews_translations().get(translationIndex)).getShort().equals("") || isShort) {
                v.findViewById(R.id.short_text).setAlpha(0.5f);
                ((ImageView) v.findViewById(R.id.short_text)).setTag(null);
                ((ImageView) v.findViewById(R.id.short_text)).setImageResource(R.drawable.short_text_disabled);
                v.findViewById(R.id.short_text).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            } else {

                ((ImageView) v.findViewById(R.id.short_text)).setImageResource(R.drawable.short_text);

                v.findViewById(R.id.short_text).setTag(((NewsTranslation)a.getNews_translations().get(translationIndex)).getLanguageId());

                v.findViewById(R.id.short_text).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                            // Reloads in short mode with the same article id and language ID
                            // sources.
                            newsMobileFragment.loadShortLong(true, (int)((View) view.getParent()).getTag(), (String)view.getTag());

                    }
                });
            }


            // A missing short video marks the button disabled with alpha 0.5, the marker that the
            // image tap and the video chooser check.
            if (((NewsTranslation)a.getNews_translations().get(translationIndex)).getShort_video() == null || ((NewsTranslation)a.getNews_translations().get(translationIndex)).getShort_video().equals("")) {
                ((ImageView) v.findViewById(R.id.short_video)).setImageResource(R.drawable.short_video_disabled);
                v.findViewById(R.id.short_video).setAlpha(0.5f);
                v.findViewById(R.id.short_video).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            } else {
                // The content description holds the video URL and the tag holds the Article that
                // openVideo reads.
                v.findViewById(R.id.short_video).setContentDescription(((NewsTranslation)a.getNews_translations().get(translationIndex)).getShort_video());
                v.findViewById(R.id.short_video).setTag(a);
                ((ImageView) v.findViewById(R.id.short_video)).setImageResource(R.drawable.short_video);
                v.findViewById(R.id.short_video).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openVideo(view, true);

                    }
                });
            }
            // Same rule for the long video; its no-op listener replaces any listener from an
            // earlier bind.
            if (((NewsTranslation)a.getNews_translations().get(translationIndex)).getLong_video() == null || ((NewsTranslation)a.getNews_translations().get(translationIndex)).getLong_video().equals("")) {
                ((ImageView) v.findViewById(R.id.long_video)).setImageResource(R.drawable.long_video_disabled);
                v.findViewById(R.id.long_video).setAlpha(0.5f);

                v.findViewById(R.id.long_video).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });



            } else {
                // Same data layout as the short video: URL in the content description, Article in
                // the tag.
                v.findViewById(R.id.long_video).setContentDescription(((NewsTranslation)a.getNews_translations().get(translationIndex)).getLong_video());
                v.findViewById(R.id.long_video).setTag(a);
                ((ImageView) v.findViewById(R.id.long_video)).setImageResource(R.drawable.long_video);

                v.findViewById(R.id.long_video).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openVideo(view, false);

                    }
                });
            }

            // The combined video button is hidden only when both video buttons carry the disabled
            // alpha.
            if(v.findViewById(R.id.long_video).getAlpha() == 0.5f && v.findViewById(R.id.short_video).getAlpha() == 0.5f){
                v.findViewById(R.id.video_white).setVisibility(View.GONE);
            } else {
                v.findViewById(R.id.video_white).setVisibility(View.VISIBLE);
            }

            ((TextView) v.findViewById(R.id.day)).setText(UtilsKt.convertToAgo(a.getSorting_date()));


            ((TextView) v.findViewById(R.id.source)).setText(a.getSources().getSource_name());

            // content ends up as the first WebView's HTML and imageHolder as the second's; the
            // split between them depends on premium status.
            String imageHolder = "";
            String[] longNewsSplit = new String[0];
            String content = "";
            try {
                // A null body makes escapeHtmlTags throw; the catch at the end then skips the rest
                // of the binding.
                if (isShort) {
                    content = escapeHtmlTags((((NewsTranslation)a.getNews_translations().get(translationIndex)).getShort()));
                } else {
                    content = escapeHtmlTags((((NewsTranslation)a.getNews_translations().get(translationIndex)).getLong()));
                }

                // When "blockquote" occurs past the first character but no "<blockquote" does, the
                // first occurrence gets a "<" in front; for example "x blockquote class=..."
                // becomes "x <blockquote class=...".
                if(content.indexOf("blockquote") > 0) {
                    if (content.indexOf("<blockquote") <= 0) {
                        content = content.replaceFirst("blockquote", "<" + "blockquote");
                    }
                }

                // Inline base64 images are written to files so the WebView can show them
                Pattern p = Pattern.compile("(?i)<img[^>]+?src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>");
                // The matcher keeps scanning the text it was created on, so replacing sources in
                // content during the loop does not disturb the iteration.
                Matcher m = p.matcher(content);
                int x = 0;
                while (m.find()) {
                    String src = m.group(1);
                    // Each src is expected to be a data URI; the part after its first comma is
                    // Base64-decoded, and a src without a comma throws, which ends the binding
                    // through the outer catch.
                    byte[] decodedString = Base64.decode(src.split(",")[1], Base64.DEFAULT);
                    // Each image goes into a new temp file in the app's external pictures folder,
                    // with prefixes "0img", "1img" and so on.
                    File photoFile = File.createTempFile(x+ "img", ".jpg", activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                    FileOutputStream fos = new FileOutputStream(photoFile);
                    fos.write(decodedString);
                    fos.close();

                    // replace changes every occurrence of that src, so repeated copies of one
                    // image all point at the same file.
                    content = content.replace(src, "file://" + photoFile.getAbsolutePath());

                    x++;
                }


                // Second pass over the rewritten content: each img tag is wrapped in a link to its
                // own src, so a tap reaches shouldOverrideUrlLoading, and file URLs open the
                // gallery.
                Pattern p1 = Pattern.compile("(?i)<img[^>]+?src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>");

                m = p1.matcher(content);

                while (m.find()) {
                    String imgHtml = m.group();
                    String src = m.group(1);
                    String strMatchWith = imgHtml;
                    String strReplaceWith = "<a href=\"" + src+ "\">"+ imgHtml + "</a>";
                    String finalHTMLString = content.replace(strMatchWith, strReplaceWith);
                    content = finalHTMLString;

                }

                // Body text stays black unless the WebView supports force-dark and the system is
                // in night mode, in which case it is white.
                String black = "black";
                if (WebViewFeature.isFeatureSupported("FORCE_DARK")) {
                    int nightMode = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

                    switch (nightMode) {
                        case Configuration.UI_MODE_NIGHT_NO:
                            // Night mode is not active, we're using the light theme
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            // Night mode is active, we're using dark theme
                            black = "white";

                            break;
                    }


                }

                // Shared page head: full-width images, the bundled font from the app's assets, the
                // chosen text color and a device-width viewport; both WebViews use it.
                String htmlOpen = "<html><head><style>img{width:100%;};@font-face {font-family: MyFont;src: url(\"file:///android_asset/font/sfnstext_regular.otf\")}body {color:"+ black +";font-family: MyFont;}</style><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, shrink-to-fit=no\"></head>";
                // Arabic translations get a right-to-left body.
                if(((NewsTranslation)a.getNews_translations().get(translationIndex)).getLanguageCode().equals("ar")){
                    htmlOpen += "<body dir=\"rtl\";>";
                } else {
                    htmlOpen += "<body>";
                }


                // Non-premium users get the text split: first half above the ads, second half below
                longNewsSplit = content.split(Pattern.quote("</p>"));

                // For non-premium users without tweet or Instagram embeds, pieces below length/2
                // stay in content and the rest move to imageHolder, each re-closed with "</p>".
                // For example, 5 pieces put 0 and 1 above and 2 to 4 below, and a single piece
                // stays above. Otherwise the body stays whole and imageHolder starts empty.
                if(!profile.isPremium() && !content.contains("blockquote class=\"twitter-tweet\"") && !content.contains("blockquote class=\"instagram-media\"")){
                    content = "";
                    imageHolder = "";
                    for (int i = 0; i < longNewsSplit.length; i++) {

                        if (i >= (longNewsSplit.length / 2) && longNewsSplit.length > 1)  {
                            imageHolder += longNewsSplit[i] + "</p>";
                        } else {
                            content += longNewsSplit[i] + "</p>";
                        }

                    }
                } else {
                    imageHolder = "";
                }

                // The "speak" description lets findViewsWithText locate every play button in the
                // pager. The tags store the two HTML halves before the page head and PDF iframes
                // are added, so speech reads only body text.
                v.findViewById(R.id.play_pause).setContentDescription("speak");
                v.findViewById(R.id.play_pause).setTag(R.id.speak1, content);
                v.findViewById(R.id.play_pause).setTag(R.id.speak2, imageHolder);
                v.findViewById(R.id.play_pause).setTag(R.id.status, status);
                v.findViewById(R.id.play_pause).setTag(a.getNews_translations().get(translationIndex));

                v.findViewById(R.id.play_pause).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The status saved at bind time decides the tap: a missing or unsupported
                        // language opens the TTS data installer instead of speaking.
                        int status = (int)view.getTag(R.id.status);
                        if(status == TextToSpeech.LANG_MISSING_DATA
                                || status == TextToSpeech.LANG_NOT_SUPPORTED) {
                            Log.e("TTS", "The Language specified is not supported!");

                            Intent installIntent = new Intent();
                            installIntent.setAction(
                                    TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                            activity.startActivity(installIntent);

                        } else {

                            // Tapping while speaking stops the shared engine, even if the speech
                            // came from another page.
                            if (tts.isSpeaking()) {
                                tts.stop();
                                ((ImageView)view).setImageResource(R.drawable.ic_play_audio);
                            } else {


                                ((ImageView)view).setImageResource(R.drawable.ic_pause_audio);

                                // Sets a base locale per language ID, not the regional fallback
                                // chosen at bind time; other IDs keep the engine's current
                                // language.
                                if (((NewsTranslation)view.getTag()).getLanguageId().equals("1")) {
                                    tts.setLanguage(Locale.US);
                                }  else if (((NewsTranslation)view.getTag()).getLanguageId().equals("2")) {
                                    tts.setLanguage(Locale.FRENCH);
                                }  else if (((NewsTranslation)view.getTag()).getLanguageId().equals("6")) {
                                    tts.setLanguage(Locale.forLanguageTag("es"));
                                }  else if (((NewsTranslation)view.getTag()).getLanguageId().equals("7")) {
                                    tts.setLanguage(Locale.forLanguageTag("pt"));
                                }



                                String text1 = "";
                                String text2 = "";
                                // Html.fromHtml with FROM_HTML_MODE_LEGACY exists only from API
                                // 24, so older devices use the one-argument form; both yield plain
                                // text from the stored HTML.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    text1 = Html.fromHtml(view.getTag(R.id.speak1).toString(), Html.FROM_HTML_MODE_LEGACY).toString();
                                    text2 = Html.fromHtml(view.getTag(R.id.speak2).toString(), Html.FROM_HTML_MODE_LEGACY).toString();
                                } else {
                                    text1 = Html.fromHtml(view.getTag(R.id.speak1).toString()).toString();
                                    text2 = Html.fromHtml(view.getTag(R.id.speak2).toString()).toString();
                                }


                                // The headline and ". " are read before the first half of the
                                // body.
                                text1 = ((NewsTranslation)view.getTag()).getHeadline() + ". " + text1;

                                // Maps the stored speed label to a rate; any other stored value
                                // leaves the engine's rate unchanged.
                                if(UtilsKt.readEncryptedValue("speed").equals("1.0x")) {
                                    tts.setSpeechRate((float)1.0);

                                } else if(UtilsKt.readEncryptedValue("speed").equals("1.5x")) {
                                    tts.setSpeechRate((float)1.5);

                                } else if(UtilsKt.readEncryptedValue("speed").equals("2.0x")) {
                                    tts.setSpeechRate((float)2.0);

                                } else if(UtilsKt.readEncryptedValue("speed").equals("0.5x")) {
                                    tts.setSpeechRate((float)0.5);
                                }

                                // QUEUE_FLUSH drops anything queued before, then QUEUE_ADD appends
                                // the second half, so both halves play in order as one reading.
                                tts.speak(text1, TextToSpeech.QUEUE_FLUSH, null, "info3-"+new Date().getTime());

                                tts.speak(text2, TextToSpeech.QUEUE_ADD, null, "info3-" + new Date().getTime());
                            }
                        }
                    }
                });



                // An empty stored speed is initialised to "1.0x" before it is shown, so the label
                // never starts blank.
                if(UtilsKt.readEncryptedValue("speed").equals("")){
                    UtilsKt.saveEncryptedValue("speed", "1.0x");
                }

                ((TextView) v.findViewById(R.id.listenSpeed)).setText(UtilsKt.readEncryptedValue("speed"));


                // Each tap moves 1.0x to 1.5x to 2.0x to 0.5x and back to 1.0x, saving the label.
                // Speech is stopped first, so the play-button click that follows always restarts
                // reading from the headline at the new rate.
                v.findViewById(R.id.listenSpeed).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (tts.isSpeaking()) {
                            tts.stop();
                        }

                        if(((TextView)view).getText().toString().equals("1.0x")){
                            ((TextView)view).setText("1.5x");
                            UtilsKt.saveEncryptedValue("speed", "1.5x");

                        } else if(((TextView)view).getText().toString().equals("1.5x")){
                            ((TextView)view).setText("2.0x");
                            UtilsKt.saveEncryptedValue("speed", "2.0x");

                        } else if(((TextView)view).getText().toString().equals("2.0x")){
                            ((TextView)view).setText("0.5x");
                            UtilsKt.saveEncryptedValue("speed", "0.5x");

                        } else if (((TextView)view).getText().toString().equals("0.5x")){
                            ((TextView)view).setText("1.0x");
                            UtilsKt.saveEncryptedValue("speed", "1.0x");

                        }


                        v.findViewById(R.id.play_pause).performClick();
                    }
                });




                // Wrapped only after the speech tags were set, so speech never sees the page head.
                content = htmlOpen + content + "</body></html>";

                if(articleImages != null) {
                    LinearLayout images = v.findViewById(R.id.images);
                    // Clears images from an earlier bind of the same view before adding the
                    // current ones.
                    images.removeAllViewsInLayout();

                    for (int y = 0; y < articleImages.size(); y++) {
                        // Gallery images live under the article id; for example, id 42 and "a.jpg"
                        // give imageApi + "42/a.jpg".
                        String img = imageApi + a.getId() + "/" + articleImages.get(y).getImage();
                        final ImageView iv = new ImageView(activity.getApplicationContext());
                        iv.setAdjustViewBounds(true);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                        // 16 dp gap below each image, converted to pixels for this display.
                        layoutParams.bottomMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, activity.getResources().getDisplayMetrics());
                        iv.setLayoutParams(layoutParams);

                        // Each ImageView carries the whole non-PDF list plus its own index, so the
                        // gallery opens on the tapped image.
                        iv.setTag(articleImages);
                        iv.setTag(R.id.favoriteIndex, y);
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(view.getContext(), GalleryActivity.class);
                                intent.putExtra("index", (int)view.getTag(R.id.favoriteIndex));

                                intent.putExtra("images", (ArrayList<ArticleImages>) view.getTag());
                                intent.putExtra("imageApi", imageApi);
                                activity.startActivity(intent);
                            }
                        });

                        // A failed load leaves that ImageView empty but still adds it.
                        try {
                            Glide.with(v.getContext()).load(img)
                                    .into(iv);
                        } catch (Exception e) {

                        }

                        images.addView(iv);
                    }
                }

                // PDF iframes are appended after the split, so they always appear at the end of
                // the second WebView; for premium users they are its only content.
                if(articleImagesPDF != null){
                    for (ArticleImages image : articleImagesPDF) {
                        String linkToOpen = imageApi + a.getId() + "/" + image.getImage();
                        imageHolder += "<p align=\"center\"><iframe    src=\"https://drive.google.com/viewerng/viewer?embedded=true&url=" + linkToOpen
                                + "\"  style=\"height:300px;width:80%;overflow:hidden;\"></iframe></p>";
                    }
                }

                imageHolder = htmlOpen + imageHolder + "</body></html>";


                // The "check original" link is shown only when a verification link exists, and
                // opens it in WebViewActivity.
                TextView check_original = v.findViewById(R.id.check_original);
                if(a.getVerification_link() != null){

                    String tag = a.getVerification_link();
                    check_original.setVisibility(View.VISIBLE);
                    check_original.setTag(tag);
                    check_original.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(activity, WebViewActivity.class);
                            intent.putExtra("url", view.getTag().toString());
                            activity.startActivity(intent);
                        }
                    });
                } else {
                    check_original.setVisibility(View.GONE);
                }

                if (WebViewFeature.isFeatureSupported("FORCE_DARK")) {
                    // Algorithmic darkening is set only on API 33 and above; on all versions the
                    // force-dark setting follows night mode, with an undefined mode treated as
                    // light.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        ((WebView) v.findViewById(R.id.description)).getSettings().setAlgorithmicDarkeningAllowed(true);
                        ((WebView) v.findViewById(R.id.description2)).getSettings().setAlgorithmicDarkeningAllowed(true);
                    }
                    int nightMode = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (nightMode) {
                        case Configuration.UI_MODE_NIGHT_UNDEFINED:
                        case Configuration.UI_MODE_NIGHT_NO:
                            // Night mode is not active, we're using the light theme
                            WebSettingsCompat.setForceDark(((WebView)  v.findViewById(R.id.description)).getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
                            WebSettingsCompat.setForceDark(((WebView)  v.findViewById(R.id.description2)).getSettings(), WebSettingsCompat.FORCE_DARK_OFF);

                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            // Night mode is active, we're using dark theme
                            WebSettingsCompat.setForceDark(((WebView)  v.findViewById(R.id.description)).getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                            WebSettingsCompat.setForceDark(((WebView)  v.findViewById(R.id.description2)).getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                            break;
                    }
                }


                ((WebView) v.findViewById(R.id.description)).getSettings().setDefaultFontSize((int)UtilsKt.getTextHeadlineSize());
                ((WebView) v.findViewById(R.id.description)).setBackgroundColor(Color.TRANSPARENT);
                ((WebView) v.findViewById(R.id.description)).setLayerType(View.LAYER_TYPE_NONE, null);
                ((WebView) v.findViewById(R.id.description)).getSettings().setAllowFileAccess(true);
                ((WebView) v.findViewById(R.id.description)).getSettings().setJavaScriptEnabled(true);
                ((WebView) v.findViewById(R.id.description)).setFocusable(false);
                ((WebView) v.findViewById(R.id.description)).setFocusableInTouchMode(false);


                ((WebView) v.findViewById(R.id.description)).setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Every navigation is taken over by returning true: file URLs, which are
                        // the image links built earlier, open that single image in
                        // GalleryActivity, and any other URL opens in an outside app through
                        // ACTION_VIEW.
                        if (url.startsWith("file")) {
                            Intent intent = new Intent(activity, GalleryActivity.class);
                            ArticleImages articleToShow = new ArticleImages(url,0);
                            ArrayList<ArticleImages> articlesToShow = new ArrayList<>();
                            articlesToShow.add(articleToShow);
                            intent.putExtra("images", articlesToShow);
                            intent.putExtra("imageApi", imageApi);
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            activity.startActivity(intent);
                        }
                        return true;
                    }
                });


                // The base URL is picked by which embed the HTML contains, tweet checked before
                // Instagram; plain articles get an empty base URL.
                if(content.contains("blockquote class=\"twitter-tweet\"")){
                    ((WebView) v.findViewById(R.id.description)).loadDataWithBaseURL("twitter.com", content, "text/html", "UTF-8", "");
                } else if(content.contains("blockquote class=\"instagram-media\"")){
                    ((WebView) v.findViewById(R.id.description)).loadDataWithBaseURL("instagram.com", content, "text/html", "UTF-8", "");
                } else {
                    ((WebView) v.findViewById(R.id.description)).loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
                }


                ((WebView) v.findViewById(R.id.description2)).getSettings().setDefaultFontSize((int)UtilsKt.getTextHeadlineSize());
                ((WebView) v.findViewById(R.id.description2)).setBackgroundColor(Color.TRANSPARENT);
                ((WebView) v.findViewById(R.id.description2)).setLayerType(View.LAYER_TYPE_NONE, null);
                ((WebView) v.findViewById(R.id.description2)).getSettings().setAllowFileAccess(true);
                ((WebView) v.findViewById(R.id.description2)).getSettings().setJavaScriptEnabled(true);
                ((WebView) v.findViewById(R.id.description2)).setFocusable(false);
                ((WebView) v.findViewById(R.id.description2)).setFocusableInTouchMode(false);


                ((WebView) v.findViewById(R.id.description2)).setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (url.startsWith("file")) {
                            Intent intent = new Intent(activity, GalleryActivity.class);
                            ArticleImages articleToShow = new ArticleImages(url,0);
                            ArrayList<ArticleImages> articlesToShow = new ArrayList<>();
                            articlesToShow.add(articleToShow);
                            intent.putExtra("images", articlesToShow);
                            intent.putExtra("imageApi", imageApi);
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            activity.startActivity(intent);
                        }
                        return true;
                    }
                });


                // Same base-URL choice for the second half, based on what imageHolder contains.
                if(imageHolder.contains("blockquote class=\"twitter-tweet\"")){
                    ((WebView) v.findViewById(R.id.description2)).loadDataWithBaseURL("twitter.com", imageHolder, "text/html", "UTF-8", "");
                } else if(imageHolder.contains("blockquote class=\"instagram-media\"")){
                    ((WebView) v.findViewById(R.id.description2)).loadDataWithBaseURL("instagram.com", imageHolder, "text/html", "UTF-8", "");
                } else {
                    ((WebView) v.findViewById(R.id.description2)).loadDataWithBaseURL("", imageHolder, "text/html", "UTF-8", "");
                }



            } catch (Exception e) {
                // Any failure in the try block, such as a bad data URI or a null body, stops the
                // rest of the binding and is only logged; views bound before it keep their new
                // state.
                e.printStackTrace();
            }


        }
    }

    /**
     * Turns a raw body into HTML for the WebViews; a null body throws NullPointerException.
     */
    private String escapeHtmlTags(String content) {
        String[] tagsToEscape = {"h1", "strong", "a", "style", "span", "h2", "h3", "h4", "em"};

        for (String tag : tagsToEscape) {
            // Case-insensitive: an opening tag such as <strong class="x"> and a closing tag such
            // as </strong> are each replaced by one space, keeping the words on either side apart.
            content = content.replaceAll("(?i)<" + tag + "[^<]*>", " ");
            content = content.replaceAll("(?i)<[^<]" + tag + ">", " ");
        }
        // Empty paragraph and heading variants, including the right-aligned and centered ones, are
        // removed, and every "#" character is dropped.
        content = content.replaceAll("<p><br></p>", "");
        content = content.replaceAll("#", "");
        content = content.replaceAll("<p class=\"ql-direction-rtl ql-align-right\"><br></p>", "");
        content = content.replaceAll("<p class=\"ql-align-center\"><br></p>", "");
        content = content.replaceAll("<h2 class=\"ql-align-right ql-direction-rtl\"><br></h2>", "");
        content = content.replaceAll("<h2><br></h2>", "");
        // Entities are decoded only after tag stripping, so text such as "&lt;blockquote" becomes
        // real markup that the stripping above never touched.
        content = content.replaceAll("&gt;", ">");
        content = content.replaceAll("&lt;", "<");
        content = content.replaceAll("&mdash;", "—");
        content = content.trim();

        return content;
    }

    /**
     * Builds a playlist of every article with a video of the requested kind and opens
     * PlaybackActivity at the tapped article. v must carry the Article as its tag, as the video
     * buttons do.
     */
    private void openVideo(View v, boolean isShort ){

        Article a = (Article)v.getTag();

        ArrayList<VideoMobile> videosForArray = new ArrayList<>();
        int selectedIndex = 0;
        // Entries without translations, such as id-0 marker entries, are skipped.
        for(int y = 0; y < newsArrayList.size(); y++) {
            if (newsArrayList.get(y).getNews_translations() != null) {
                int firstIndex = -1;
                // Sorting in place keeps translation indexes in line with the sorted order
                // setDetails uses.
                Collections.sort(newsArrayList.get(y).getNews_translations());

                // Prefer the first translation with a video, otherwise the last one found
                for (int x = 0; x < newsArrayList.get(y).getNews_translations().size(); x++) {
                    // Translation 0 wins at once if it has the video; otherwise the last index
                    // with one wins, so [none, video, video] picks index 2.
                    final NewsTranslation translation = newsArrayList.get(y).getNews_translations().get(x);
                    if (isShort && !(translation.getShort_video() == null || translation.getShort_video().equals(""))) {
                        if (x == 0) {

                            firstIndex = 0;
                            break;
                        } else {

                            firstIndex = x;
                        }
                    } else if (!isShort && !(translation.getLong_video() == null || translation.getLong_video().equals(""))) {
                        if(x == 0){
                            firstIndex = 0;
                            break;
                        } else {
                            firstIndex = x;
                        }
                    }
                }

                // No translation with the video falls back to index 0; the check below then leaves
                // that article out.
                if(firstIndex == -1){
                    firstIndex = 0;
                }

                // Only articles whose chosen translation really has the requested video enter the
                // playlist.
                if ((isShort && !(newsArrayList.get(y).getNews_translations().get(firstIndex).getShort_video() == null || newsArrayList.get(y).getNews_translations().get(firstIndex).getShort_video().equals("")))
                        || (!isShort && !(newsArrayList.get(y).getNews_translations().get(firstIndex).getLong_video() == null || newsArrayList.get(y).getNews_translations().get(firstIndex).getLong_video().equals("")))) {


                    Article article = newsArrayList.get(y);
                    videosForArray.add(new VideoMobile(article.getId(), article.getNews_translations().get(firstIndex).getShort_video(), article.getNews_translations().get(firstIndex).getHeadline(), imageApi + article.getImage(),
                            article.getNews_translations().get(firstIndex).getLong_video(), article.getSorting_date(), article.getNews_translations().get(firstIndex).getLanguageId(), article.getSources().getSource_name(), article.getCategories().get(0).getCategorie_name(), article.getNews_translations().get(firstIndex).getTitle()));

                    // Matched by id, so the tapped article's position in the filtered playlist
                    // becomes the start index; it stays 0 if the article isn't found.
                    if(a.getId() == article.getId()){
                        selectedIndex = videosForArray.size()-1;
                    }
                }

            }
        }

        // The playlist is handed over through PlaybackActivity's companion setter, and the intent
        // carries only the profile, video type, start index and a mobile flag.
        PlaybackActivity.Companion.setArticlesArr(videosForArray);
        Intent intent = new Intent(v.getContext(), PlaybackActivity.class);
        // Clears the image on the same Profile object this adapter keeps, so later uses in this
        // adapter see no image.
        profile.setImage(null);
        intent.putExtra("profile", profile );
        // "S" asks for short videos and "L" for long ones, matching the isShort filter used above.
        if (isShort) {
            intent.putExtra("videoType", "S");
        } else {
            intent.putExtra("videoType", "L");
        }
        intent.putExtra("index", selectedIndex);
        intent.putExtra("fromMobile", true);
        activity.startActivity(intent);
    }


    /**
     * Touch handler for link-bearing TextViews that reports the tapped link to onLinkClick rather
     * than opening it.
     */
    public abstract class TextViewLinkHandler extends LinkMovementMethod {
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer,
                                    MotionEvent event) {
            int action = event.getAction();

            // Only finger-up is handled here; all other touch actions go to LinkMovementMethod's
            // default handling.
            if (action == MotionEvent.ACTION_UP) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Maps the touch into text coordinates by removing padding and adding scroll; for
                // example, a touch at (120, 60) with padding 16 left and 8 top and no scroll gives
                // (104, 52).
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                // Line from the vertical position, then the character offset on that line from the
                // horizontal position.
                int off = layout.getOffsetForHorizontal(line, x);

                URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);
                // Only the first span at that offset is reported; the finger-up is consumed even
                // when no link is hit.
                if (link.length != 0)
                    onLinkClick(link[0].getURL());
                return true;
            } else {
                return super.onTouchEvent(widget, buffer, event);
            }
        }

        /**
         * Called with the URL of the tapped URLSpan.
         */
        public abstract void onLinkClick(String url);
    }

}
