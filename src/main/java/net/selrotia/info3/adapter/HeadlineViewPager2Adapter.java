/*
 * Binds a vertically paged news feed in which each page is either a headline page holding up to
 * six article slots or, when its inner list is empty, a closing page that leads to the next
 * category tab. Each article slot gets its headline, age, source, colours taken from its image,
 * and a row of content buttons whose alpha of .5 doubles as the disabled flag that the image and
 * video handlers read back later. Entries whose id is 0 are turned into native ad slots, and every
 * eighth ad slot bind also tries to show an interstitial. Both ad kinds are first requested once
 * the Mobile Ads SDK finishes initialising and are requested again after use. Taps go to the
 * owning fragment, its parent fragment, the navigation drawer or other activities, and the video
 * buttons build a playlist from every page before playback starts.
 */
package net.selrotia.info3.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.Collections;

import net.selrotia.info3.MainActivity;
import net.selrotia.info3.PlaybackActivity;
import net.selrotia.info3.R;
import net.selrotia.info3.WebViewActivity;
import net.selrotia.info3.bean.Article;
import net.selrotia.info3.bean.NewsTranslation;
import net.selrotia.info3.bean.Profile;
import net.selrotia.info3.bean.VideoMobile;
import net.selrotia.info3.fragments.mobile.MainNewsMobileFragment;
import net.selrotia.info3.fragments.mobile.NewsMobileFragment;
import net.selrotia.info3.utils.ConnectionKt;
import net.selrotia.info3.utils.UtilsKt;
import net.selrotia.info3.utils.VolleyCallback;

import org.json.JSONObject;

/**
 * Serves two view types from one nested list: type 0 for headline pages and type 1 for the closing
 * page. Ad state and a bind counter are held in fields and shared by every page this adapter
 * binds.
 */
public class HeadlineViewPager2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read from the isTablet boolean resource in the constructor; used only to pick the bottom
     * corner radius of the colour bar under each article.
     */
    Boolean tabletSize = false;
    /**
     * One entry per page; the inner list holds that page's articles in slot order, and an empty
     * inner list marks the closing category page. It is read by position on every bind, so changes
     * to it must be reported to the adapter through the usual RecyclerView notify calls.
     */
    public ArrayList<ArrayList<Article>> newsArrayList;
    /**
     * nextTabName and nextImageTab fill the closing page. imageApi is a prefix joined to each
     * article's image path when loading, sharing and building the video playlist.
     */
    String nextTabName, nextImageTab, imageApi, countryApi;
    RequestOptions requestOptions;
    Activity activity;
    Profile profile;
    NewsMobileFragment newsMobileFragment;
    /**
     * When true, the closing page shows the bundled "all" drawable instead of loading
     * nextImageTab.
     */
    boolean isNextTabTopStory;
    /**
     * Null until a load succeeds, and set back to null once the ad is dismissed or fails to show,
     * so a non-null value is always an ad that has not been shown yet.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Latest loaded native ad. Each successful load replaces it, and whichever ad slot binds next
     * is filled with it.
     */
    private NativeAd mNativeAd;
    /**
     * Counts ad slot binds since the last interstitial attempt and stays in the range 0 to 7.
     */
    private int showInterstitalAd = 0;
    AdRequest adRequest;

    /**
     * Stores the feed and display settings, then starts SDK initialisation. Because the ads are
     * requested only from the initialisation callback, any ad slot bound before the native ad
     * arrives shows an empty template.
     */
    public HeadlineViewPager2Adapter(Activity activity, Profile profile, ArrayList<ArrayList<Article>> newsArrayList, NewsMobileFragment newsMobileFragment,
                                     boolean isNextTabTopStory, String nextTabName, String nextImageTab, String imageApi, String countryApi) {
        this.newsArrayList = newsArrayList;
        this.activity = activity;
        this.profile = profile;
        this.isNextTabTopStory = isNextTabTopStory;
        this.nextTabName = nextTabName;
        this.nextImageTab = nextImageTab;
        this.imageApi = imageApi;
        this.countryApi = countryApi;
        this.newsMobileFragment = newsMobileFragment;
        requestOptions = new RequestOptions();
        // This rounded-corner transform of 15 px is kept in requestOptions; each Glide request
        // below sets its own transforms instead.
        requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(15));
        // With stable ids on, RecyclerView keys each page by getItemId, which returns the id of
        // the page's first article.
        setHasStableIds(true);
        tabletSize = activity.getResources().getBoolean(R.bool.isTablet);
        // Initialize the Google Mobile Ads SDK.
        adRequest = new AdRequest.Builder().build();
        // The callback runs after initialisation completes, and only then are the first
        // interstitial and native ads requested.
        MobileAds.initialize(activity, initializationStatus -> {
            loadInterstitialAd();
            loadNativeAd();
        });

    }

    /**
     * Requests one interstitial asynchronously, and the result lands in mInterstitialAd. A failed
     * load leaves the field null and schedules nothing; the next showInterstitialAd call starts
     * another request.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, "ca-app-pub-0000000000000000/0000000000", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The outer-class reference is needed because inside the anonymous
                        // callback a bare this is the callback object.
                        HeadlineViewPager2Adapter.this.mInterstitialAd = interstitialAd;
                        // Callbacks are attached right after loading so that dismissing the ad, or
                        // failing to show it, clears the field and loads a replacement.
                        setFullScreenContentCallbacks();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        HeadlineViewPager2Adapter.this.mInterstitialAd = null;
                    }
                });
    }

    /**
     * Builds a new AdLoader on each call. Success only swaps mNativeAd, and failure calls this
     * method again at once, so a failing request is immediately followed by another.
     */
    private void loadNativeAd() {
        AdLoader adLoader = new AdLoader.Builder(activity, "ca-app-pub-0000000000000000/1111111111")
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        HeadlineViewPager2Adapter.this.mNativeAd = nativeAd;
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        System.out.println("loadAdError=====" + loadAdError.getMessage());
                        loadNativeAd();
                    }
                })
                .build();
        // A fresh AdRequest is built for each load rather than reusing the field.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Does nothing when no interstitial is loaded; called only from the load success callback,
     * where the field has just been set.
     */
    private void setFullScreenContentCallbacks() {
        if (mInterstitialAd != null) {
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {

                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Clearing the field before reloading keeps showInterstitialAd from trying to
                    // show the ad that was just used while the next one is still loading.
                    mInterstitialAd = null;
                    loadInterstitialAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    mInterstitialAd = null;
                    loadInterstitialAd();
                }
            });
        }
    }

    /**
     * If nothing is loaded yet, this call shows nothing and only starts a load, so the
     * interstitial can appear at the next qualifying ad slot at the earliest.
     */
    public void showInterstitialAd() {

        if (mInterstitialAd != null) {
            mInterstitialAd.show(activity);
        } else {
            loadInterstitialAd();
        }
    }

    // Override onCreateViewHolder which deals with the inflation of the view
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType)
    {
        // getItemViewType returns 0 for pages that have articles; every other value gets the
        // closing category layout.
        if (viewType == 0) {
            return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_flip_view_headline, parent, false));
        } else {
            return new ViewHolder1(LayoutInflater.from(activity).inflate(R.layout.item_flip_view_category, parent, false));
        }
    }

    // Override onBindViewHolder which deals with the setting of different data
    // and methods related to clicks on particular items of the RecyclerView.
    @Override
    public void onBindViewHolder(
            RecyclerView.ViewHolder holder,
            int position) {
        // The holder's view type decides the cast, so ViewHolder is used only for type 0 and
        // ViewHolder1 only for type 1.
        switch (holder.getItemViewType()) {
            case 0:
                // getItemViewType gives type 0 only when the inner list is non-empty, so get(0)
                // always finds an article here.
                Article articles = newsArrayList.get(position).get(0);
                buildView(((ViewHolder) holder).layout1, articles, position);
                // Slots are filled in order, and the first missing article hides that slot and
                // every later one. For example, a page of 3 articles builds layout1 to layout3 and
                // sets layout4, layout5 and layout6 to INVISIBLE, which keeps their space in the
                // grid.
                if (newsArrayList.get(position).size() > 1) {
                    buildView(((ViewHolder) holder).layout2, newsArrayList.get(position).get(1), position);
                    if (newsArrayList.get(position).size() > 2) {
                        buildView(((ViewHolder) holder).layout3, newsArrayList.get(position).get(2), position);
                        if (newsArrayList.get(position).size() > 3) {
                            buildView(((ViewHolder) holder).layout4, newsArrayList.get(position).get(3), position);
                            if (newsArrayList.get(position).size() > 4) {
                                buildView(((ViewHolder) holder).layout5, newsArrayList.get(position).get(4), position);
                                if (newsArrayList.get(position).size() > 5) {
                                    buildView(((ViewHolder) holder).layout6, newsArrayList.get(position).get(5), position);
                                } else {
                                    ((ViewHolder) holder).layout6.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                // layout3 and layout5 are null-checked because the inflated layout
                                // may have no view with that id. layout4 and layout6 are hidden
                                // alongside them and are expected to exist whenever their partners
                                // do.
                                if (((ViewHolder) holder).layout5 != null) {
                                    ((ViewHolder) holder).layout5.setVisibility(View.INVISIBLE);
                                    ((ViewHolder) holder).layout6.setVisibility(View.INVISIBLE);
                                }
                            }
                        } else {
                            ((ViewHolder) holder).layout4.setVisibility(View.INVISIBLE);
                            if (((ViewHolder) holder).layout5 != null) {
                                ((ViewHolder) holder).layout5.setVisibility(View.INVISIBLE);
                                ((ViewHolder) holder).layout6.setVisibility(View.INVISIBLE);
                            }
                        }
                    } else {
                        if (((ViewHolder) holder).layout3 != null) {
                            ((ViewHolder) holder).layout3.setVisibility(View.INVISIBLE);
                            ((ViewHolder) holder).layout4.setVisibility(View.INVISIBLE);
                        }
                        if (((ViewHolder) holder).layout5 != null) {
                            ((ViewHolder) holder).layout5.setVisibility(View.INVISIBLE);
                            ((ViewHolder) holder).layout6.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    ((ViewHolder) holder).layout2.setVisibility(View.INVISIBLE);
                    if (((ViewHolder) holder).layout3 != null) {
                        ((ViewHolder) holder).layout3.setVisibility(View.INVISIBLE);
                        ((ViewHolder) holder).layout4.setVisibility(View.INVISIBLE);
                    }
                    if (((ViewHolder) holder).layout5 != null) {
                        ((ViewHolder) holder).layout5.setVisibility(View.INVISIBLE);
                        ((ViewHolder) holder).layout5.setVisibility(View.INVISIBLE);
                        ((ViewHolder) holder).layout6.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case 1:
                // The closing page: the next tab's picture and name, plus shortcuts to
                // configuration, back to top, and the next tab.
                if (isNextTabTopStory) {
                    ((ImageView) ((ViewHolder1) holder).layout1.findViewById(R.id.image_categ)).setImageResource(R.drawable.all);
                } else {
                    Glide.with(activity.getApplicationContext())
                            .load(nextImageTab)
                            .fitCenter()
                            .into((ImageView) ((ViewHolder1) holder).layout1.findViewById(R.id.image_categ));
                }
                // With no name for the next tab, the name's container and its header are removed
                // from layout with GONE rather than shown empty.
                if (nextTabName != null && !nextTabName.equals("")) {
                    ((TextView) ((ViewHolder1) holder).layout1.findViewById(R.id.category_name)).setText(nextTabName);
                } else {
                    ((View) (((ViewHolder1) holder).layout1.findViewById(R.id.category_name)).getParent()).setVisibility(View.GONE);
                    ((ViewHolder1) holder).layout1.findViewById(R.id.next_header).setVisibility(View.GONE);
                }
                ((ViewHolder1) holder).layout1.findViewById(R.id.configure_categ).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Fires the drawer menu item as if it had been tapped, so the activity
                        // must contain nav_view with a configure_categories item.
                        NavigationView navigationView = activity.findViewById(R.id.nav_view);
                        navigationView.getMenu().performIdentifierAction(R.id.configure_categories, 0);

                    }
                });
                ((ViewHolder1) holder).layout1.findViewById(R.id.configure_sources).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same as above, for the drawer's configure_sources item.
                        NavigationView navigationView = activity.findViewById(R.id.nav_view);
                        navigationView.getMenu().performIdentifierAction(R.id.configure_sources, 0);

                    }
                });
                ((ViewHolder1) holder).layout1.findViewById(R.id.backToTop).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Scrolling back to the top is left to the fragment's own back handling.
                        newsMobileFragment.onBackPressed();
                    }
                });
                ((View) ((ViewHolder1) holder).layout1.findViewById(R.id.cardView).getParent()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs_categories);
                        tabs.getTabAt((tabs.getSelectedTabPosition() + 1) % tabs.getTabCount()).select();
                        // The card tap first selects the tab after the current one, the first
                        // after the last. After 500 ms on the main thread's handler, the tab strip
                        // is faded in, made visible and re-anchored.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Converts 8 dp to pixels. At a density of 3.0 that is 24 px,
                                    // and intValue drops any fraction, so 2.75 gives 22 px.
                                    Float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, activity.getResources().getDisplayMetrics());
                                    activity.findViewById(R.id.tabs_categories).animate().alpha(1);
                                    activity.findViewById(R.id.tabs_categories).setVisibility(View.VISIBLE);
                                    ConstraintLayout main_constraint = activity.findViewById(R.id.main_constraint);
                                    ConstraintSet constraintSet = new ConstraintSet();
                                    constraintSet.clone(main_constraint);
                                    // Pins the top of tabs_linear under tabs_categories with that
                                    // margin. Any exception, such as a missing view, is swallowed
                                    // and leaves the layout as it was.
                                    constraintSet.connect(R.id.tabs_linear, ConstraintSet.TOP, R.id.tabs_categories, ConstraintSet.BOTTOM, px.intValue());
                                    constraintSet.applyTo(main_constraint);
                                } catch (Exception e) {
                                }
                            }
                        }, 500);
                    }
                });
                break;
        }
    }

    /**
     * Binds one slot: a real article when its id is non-zero, otherwise a native ad. The whole
     * body sits in one try, so an exception partway through prints a stack trace and leaves the
     * slot only partly bound.
     */
    private void buildView(View layout, Article articleInit, Integer position) {
        final Article article;
        // Always 0. It is stored under the translateIndex key on the image, video and share views,
        // whose handlers read the translation at that index, which is the first one after sorting.
        Integer translateIndex = 0;
        // The slot may have been hidden by an earlier bind of this recycled holder, so it is made
        // visible again before it is filled.
        layout.setVisibility(View.VISIBLE);
        try {
            if (articleInit.getId() != 0) {
                article = articleInit;
                layout.setTag("article" + article.getId());
                // A slot has no image view when it is new or last held an ad, because the ad
                // branch removes all children. It is then rebuilt from item_headline and pinned to
                // all four edges with zero margins; generateViewId is needed because ConstraintSet
                // connects views by id.
                if (layout.findViewById(R.id.image) == null) {
                    ((ConstraintLayout) layout).removeAllViews();
                    View article_item = LayoutInflater.from(activity).inflate(R.layout.item_headline, (ViewGroup) layout, false);
                    ((ConstraintLayout) layout).addView(article_item);
                    article_item.setId(View.generateViewId());
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone((ConstraintLayout) layout);
                    constraintSet.connect(article_item.getId(), ConstraintSet.TOP, ((ConstraintLayout) layout).getId(), ConstraintSet.TOP, 0);
                    constraintSet.connect(article_item.getId(), ConstraintSet.LEFT, ((ConstraintLayout) layout).getId(), ConstraintSet.LEFT, 0);
                    constraintSet.connect(article_item.getId(), ConstraintSet.RIGHT, ((ConstraintLayout) layout).getId(), ConstraintSet.RIGHT, 0);
                    constraintSet.connect(article_item.getId(), ConstraintSet.BOTTOM, ((ConstraintLayout) layout).getId(), ConstraintSet.BOTTOM, 0);
                    constraintSet.applyTo((ConstraintLayout) layout);
                }
                // Sorts the article's translations in place using NewsTranslation's own ordering.
                // Every get(0) below, and the translateIndex of 0, relies on this order, and
                // openVideo sorts the same lists again.
                Collections.sort(article.getNews_translations());

                ((TextView) layout.findViewById(R.id.headline)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((View) view.getParent()).findViewById(R.id.image).performClick();
                    }
                });
                // The more button carries the trimmed headline as its tag, and its dialog shows
                // that text as the title.
                layout.findViewById(R.id.more).setTag(((NewsTranslation) article.getNews_translations().get(0)).getHeadline().trim());
                layout.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new dialog is built for each tap. Its share and favourite entries
                        // dismiss it and then click the share and save buttons that sit beside
                        // more (found through v.getParent()), reusing their handlers.
                        View more_headline_layout = LayoutInflater.from(activity).inflate(R.layout.more_headline_layout, null, false);
                        View shareView = more_headline_layout.findViewById(R.id.shareView);
                        View empty_space = more_headline_layout.findViewById(R.id.empty_space);
                        TextView title_header = more_headline_layout.findViewById(R.id.title_header);
                        View favoriteView = more_headline_layout.findViewById(R.id.favoriteView);
                        View cancelView = more_headline_layout.findViewById(R.id.cancelView);
                        Dialog dialog = new Dialog(activity, R.style.AppMobileTheme);
                        ((View) empty_space).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        title_header.setText(v.getTag().toString());
                        // Dismissing first closes the sheet before any share chooser or popup
                        // opened by the share button appears.
                        shareView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                ((View) v.getParent()).findViewById(R.id.share).performClick();
                            }
                        });

                        favoriteView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                ((View) v.getParent()).findViewById(R.id.save).performClick();
                            }
                        });
                        cancelView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        ((View) empty_space).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        // The no-title feature has to be requested before setContentView, or the
                        // platform throws.
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(true);
                        dialog.setContentView(more_headline_layout);
                        // The animation style is written into the window attributes before show,
                        // so it applies to this dialog's opening.
                        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
                        dialog.show();
                    }
                });

                // The image view keeps the article as its plain tag and the translation index
                // under a separate key; the click handler below reads both back.
                layout.findViewById(R.id.image).setTag(article);
                layout.findViewById(R.id.image).setTag(R.id.translateIndex, translateIndex);
                layout.findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Forward the tap to the first enabled content button, otherwise open the details
                        View parent = (View) view.getParent();
                        View long_text = parent.findViewById(R.id.long_text);
                        if (long_text.getAlpha() != .5f) {
                            long_text.performClick();
                            return;
                        }
                        View short_text = parent.findViewById(R.id.short_text);
                        if (short_text.getAlpha() != .5f) {
                            short_text.performClick();
                            return;
                        }
                        View long_video = parent.findViewById(R.id.long_video);
                        if (long_video.getAlpha() != .5f) {
                            long_video.performClick();
                            return;
                        }
                        View short_video = parent.findViewById(R.id.short_video);
                        if (short_video.getAlpha() != .5f) {
                            short_video.performClick();
                            return;
                        }

                        // Reached only when all four content buttons carry alpha .5. It sets the
                        // app-wide language to the chosen translation's language and asks the
                        // parent fragment, which must be a MainNewsMobileFragment, to open the
                        // article details by id.
                        int index = (int) view.getTag(R.id.translateIndex);
                        Article article = (Article) view.getTag();
                        MainActivity.Companion.setLanguage(article.getNews_translations().get(index).getLanguageId());
                        ((MainNewsMobileFragment) newsMobileFragment.getParentFragment()).openArticleDetails(profile, article.getId().toString());
                    }
                });

                ((View) layout.findViewById(R.id.long_text).getParent()).setTag(article.getId());
                // The long_text button's parent is tagged with the article id just above, and the
                // enabled handler passes that id to loadShortLong with false; the short_text
                // handler passes true. Alpha 1 marks the button as enabled for the image and
                // video_white handlers.
                if (((NewsTranslation) article.getNews_translations().get(0)).getLong() != null &&
                        !((NewsTranslation) article.getNews_translations().get(0)).getLong().equals("")) {
                    layout.findViewById(R.id.long_text).setAlpha(1f);
                    ((ImageView) layout.findViewById(R.id.long_text)).setImageResource(R.drawable.long_text);
                    layout.findViewById(R.id.long_text).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            newsMobileFragment.loadShortLong(false, (Integer) ((View) view.getParent()).getTag());
                        }
                    });
                } else {
                    ((ImageView) layout.findViewById(R.id.long_text)).setImageResource(R.drawable.long_text_disabled);
                    // Alpha .5 is the disabled marker read elsewhere, and the empty listener
                    // replaces any handler left on this recycled view by an earlier article.
                    layout.findViewById(R.id.long_text).setAlpha(.5f);
                    layout.findViewById(R.id.long_text).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });

                }

                // Same enabled or disabled choice for the short text, keyed on the first
                // translation's short value.
                if (((NewsTranslation) article.getNews_translations().get(0)).getShort() != null &&
                        !((NewsTranslation) article.getNews_translations().get(0)).getShort().equals("")) {
                    layout.findViewById(R.id.short_text).setAlpha(1f);
                    ((ImageView) layout.findViewById(R.id.short_text)).setImageResource(R.drawable.short_text_headline);
                    layout.findViewById(R.id.short_text).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            newsMobileFragment.loadShortLong(true, (Integer) ((View) view.getParent()).getTag());
                        }
                    });
                } else {
                    ((ImageView) layout.findViewById(R.id.short_text)).setImageResource(R.drawable.short_text_disabled);
                    layout.findViewById(R.id.short_text).setAlpha(.5f);
                    layout.findViewById(R.id.short_text).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                }
                // When enabled, the short video button carries the video value as its content
                // description and the article plus translation index as tags, which openVideo
                // reads.
                if (((NewsTranslation) article.getNews_translations().get(0)).getShort_video() != null &&
                        !((NewsTranslation) article.getNews_translations().get(0)).getShort_video().equals("")) {
                    layout.findViewById(R.id.short_video).setAlpha(1f);
                    ((ImageView) layout.findViewById(R.id.short_video)).setImageResource(R.drawable.short_video);
                    layout.findViewById(R.id.short_video).setContentDescription(((NewsTranslation) article.getNews_translations().get(0)).getShort_video());
                    layout.findViewById(R.id.short_video).setTag(article);
                    layout.findViewById(R.id.short_video).setTag(R.id.translateIndex, translateIndex);
                    layout.findViewById(R.id.short_video).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openVideo(view, true);
                        }
                    });
                } else {
                    ((ImageView) layout.findViewById(R.id.short_video)).setImageResource(R.drawable.short_video_disabled);
                    layout.findViewById(R.id.short_video).setAlpha(.5f);
                    layout.findViewById(R.id.short_video).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                }
                // Same pattern for the long video, which opens the playlist in long mode.
                if (((NewsTranslation) article.getNews_translations().get(0)).getLong_video() != null &&
                        !((NewsTranslation) article.getNews_translations().get(0)).getLong_video().equals("")) {
                    layout.findViewById(R.id.long_video).setAlpha(1f);
                    ((ImageView) layout.findViewById(R.id.long_video)).setImageResource(R.drawable.long_video);
                    layout.findViewById(R.id.long_video).setContentDescription(((NewsTranslation) article.getNews_translations().get(0)).getLong_video());
                    layout.findViewById(R.id.long_video).setTag(article);
                    layout.findViewById(R.id.long_video).setTag(R.id.translateIndex, translateIndex);
                    layout.findViewById(R.id.long_video).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openVideo(view, false);
                        }
                    });
                } else {
                    ((ImageView) layout.findViewById(R.id.long_video)).setImageResource(R.drawable.long_video_disabled);
                    layout.findViewById(R.id.long_video).setAlpha(.5f);
                    layout.findViewById(R.id.long_video).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                }
                // Only the "ar" language code switches the headline to right-to-left. Both
                // directions are set explicitly in each branch because the view may still hold the
                // other setting from an earlier bind.
                if (((NewsTranslation) article.getNews_translations().get(0)).getLanguageCode().equals("ar")) {
                    ((TextView) layout.findViewById(R.id.headline)).setTextDirection(View.TEXT_DIRECTION_RTL);
                    ((TextView) layout.findViewById(R.id.headline)).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                } else {
                    ((TextView) layout.findViewById(R.id.headline)).setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                    ((TextView) layout.findViewById(R.id.headline)).setTextDirection(View.TEXT_DIRECTION_LTR);
                }
                ((TextView) layout.findViewById(R.id.headline)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, UtilsKt.getTextHeadlineSize() + ((float) 2));
                ((TextView) layout.findViewById(R.id.headline)).setText("" + ((NewsTranslation) article.getNews_translations().get(0)).getHeadline().trim());
                ((TextView) layout.findViewById(R.id.headline)).setOnTouchListener(new View.OnTouchListener() {
                    // For example, 6 lines at 40 px each make 240 px, which is more than a 200 px
                    // tall view, so the parent is told not to intercept. Returning false still
                    // passes the touch to the TextView's scrolling movement method.
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        TextView tv = (TextView) v;
                        // Keep the pager from stealing the gesture while the headline can scroll
                        if(tv.getLineCount() * tv.getLineHeight() > tv.getHeight()) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        }

                        return false;
                    }
                });
                ((TextView) layout.findViewById(R.id.headline)).setMovementMethod(new ScrollingMovementMethod());
                ((TextView) layout.findViewById(R.id.day)).setText(UtilsKt.convertToAgo(article.getSorting_date()));
                // Any exception while reading the source name leaves the source text as it already
                // was.
                try{
                    ((TextView) layout.findViewById(R.id.source)).setText(article.getSources().getSource_name());
                } catch (Exception e) {}
                // The save button keeps the article as its tag, and the icon reflects isFavorite,
                // where any value above 0 counts as saved.
                layout.findViewById(R.id.save).setTag(article);
                if (article.isFavorite() > 0) {
                    ((ImageView) layout.findViewById(R.id.save)).setImageResource(R.drawable.saved);
                } else {
                    ((ImageView) layout.findViewById(R.id.save)).setImageResource(R.drawable.save);
                }
                layout.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Anonymous users get the sign-in popup. This check needs a current user
                        // to exist.
                        if (FirebaseAuth.getInstance().getCurrentUser().isAnonymous()) {
                            ((MainNewsMobileFragment) newsMobileFragment.getParentFragment()).showSigninPopup();
                        } else {
                            // Only premium profiles can toggle the favourite, and the direction
                            // comes from the tagged article's current flag; other profiles get the
                            // subscription popup.
                            if (profile.isPremium()) {
                                if (((Article) v.getTag()).isFavorite() == 0) {
                                    addFavorite(v);
                                } else {
                                    removeFavorite(v);
                                }
                            } else {
                                ((MainNewsMobileFragment) newsMobileFragment.getParentFragment()).showSubscriptionPopupStep1();
                            }
                        }
                    }
                });
                // A non-empty image path is loaded as imageApi plus the path, with a cross-fade,
                // center crop and 50 px rounded corners. Otherwise a non-empty imageNews value is
                // loaded as given, with 15 px corners.
                if (article.getImage() != null && !article.getImage().equals("")) {
                    try {
                        RequestBuilder requestBuilder = Glide.with(layout.getContext())
                                .load(imageApi + article.getImage())
                                .centerCrop()
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .transform(new CenterCrop(), new RoundedCorners(50));

                        requestBuilder.listener(new RequestListener<Drawable>() {

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (resource != null) {
                                    Drawable drawable = resource;
                                    // Palette reads the loaded bitmap's dominant colour and falls
                                    // back to colorPrimary when it finds none.
                                    Palette palette = Palette.from(((BitmapDrawable) drawable).getBitmap()).generate();
                                    int defaultPrimaryColor = ContextCompat.getColor(activity, R.color.colorPrimary);
                                    int dominantColor = palette.getDominantColor(defaultPrimaryColor);
                                    // Five stops spaced evenly from top to bottom with alpha 0,
                                    // 128, 230, 255 and 255. The overlay runs from clear at the
                                    // top to fully opaque over its lower half, and at the middle
                                    // stop it is about 90% opaque.
                                    GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                                            ColorUtils.setAlphaComponent(dominantColor, 0),
                                            ColorUtils.setAlphaComponent(dominantColor, 128),
                                            ColorUtils.setAlphaComponent(dominantColor, 230),
                                            ColorUtils.setAlphaComponent(dominantColor, 255),
                                            ColorUtils.setAlphaComponent(dominantColor, 255),
                                    });
                                    try {
                                        layout.findViewById(R.id.overlayView).setBackground(gradientDrawable);
                                    } catch (Exception e) {
                                    }

                                    // The bar under the text is solid dominant colour. Corner
                                    // radii come in pairs for top-left, top-right, bottom-right
                                    // and bottom-left, so only the bottom corners are rounded: 50
                                    // px on tablets and 40 px on phones.
                                    gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                                            dominantColor,
                                            dominantColor,
                                    });

                                    if (tabletSize) {
                                        gradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 50, 50, 50, 50});
                                    } else {
                                        gradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 40, 40, 40, 40});
                                    }
                                    try {
                                        layout.findViewById(R.id.backgroundBarView).setBackground(gradientDrawable);
                                        ((ImageView) layout.findViewById(R.id.more)).setImageResource(R.drawable.more_white);
                                        // isDark decides the contrast: a light bar gets black
                                        // headline, source and day text and black tints on
                                        // short_text, long_text and more, while a dark bar gets
                                        // white. The more icon is first reset to more_white and
                                        // then tinted.
                                        if (!UtilsKt.isDark(dominantColor)) {
                                            ((TextView) layout.findViewById(R.id.headline)).setTextColor(ContextCompat.getColor(activity, android.R.color.black));
                                            ((TextView) layout.findViewById(R.id.source)).setTextColor(ContextCompat.getColor(activity, android.R.color.black));
                                            ((TextView) layout.findViewById(R.id.day)).setTextColor(ContextCompat.getColor(activity, android.R.color.black));
                                            DrawableCompat.setTint(((ImageView) layout.findViewById(R.id.short_text)).getDrawable(),
                                                    ContextCompat.getColor(activity, android.R.color.black));
                                            DrawableCompat.setTint(((ImageView) layout.findViewById(R.id.long_text)).getDrawable(),
                                                    ContextCompat.getColor(activity, android.R.color.black));
                                            DrawableCompat.setTint(((ImageView) layout.findViewById(R.id.more)).getDrawable(),
                                                    ContextCompat.getColor(activity, android.R.color.black));
                                        } else {
                                            ((TextView) layout.findViewById(R.id.headline)).setTextColor(ContextCompat.getColor(activity, android.R.color.white));
                                            ((TextView) layout.findViewById(R.id.source)).setTextColor(ContextCompat.getColor(activity, android.R.color.white));
                                            ((TextView) layout.findViewById(R.id.day)).setTextColor(ContextCompat.getColor(activity, android.R.color.white));
                                            DrawableCompat.setTint(((ImageView) layout.findViewById(R.id.short_text)).getDrawable(),
                                                    ContextCompat.getColor(activity, android.R.color.white));
                                            DrawableCompat.setTint(((ImageView) layout.findViewById(R.id.long_text)).getDrawable(),
                                                    ContextCompat.getColor(activity, android.R.color.white));
                                            DrawableCompat.setTint(((ImageView) layout.findViewById(R.id.more)).getDrawable(),
                                                    ContextCompat.getColor(activity, android.R.color.white));
                                        }
                                    } catch (Exception e) {
                                    }

                                }
                                // Returning false lets Glide still place the drawable into the
                                // ImageView itself; the listener only adds the colouring.
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                return false;
                            }
                        }).into((ImageView) layout.findViewById(R.id.image));
                    } catch (Exception e) {
                    }
                } else if (article.getImageNews() != null && !article.getImageNews().equals("")){
                    try {
                        // Fallback image: loaded as given, without the imageApi prefix, and
                        // coloured with a simpler overlay and bar.
                        RequestBuilder requestBuilder = Glide.with(layout.getContext())
                                .load(article.getImageNews())
                                .transform(new CenterCrop(), new RoundedCorners(15));

                        requestBuilder.listener(new RequestListener<Drawable>() {

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (resource != null) {
                                    Drawable drawable = resource;
                                    Palette palette = Palette.from(((BitmapDrawable) drawable).getBitmap()).generate();
                                    int defaultPrimaryColor = ContextCompat.getColor(activity, R.color.transparent_white);
                                    int dominantColor = palette.getDominantColor(defaultPrimaryColor);
                                    // This overlay uses the dominant colour, falls back to
                                    // transparent_white when the palette finds none, and has 5 px
                                    // corners on both drawables.
                                    GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                                            ContextCompat.getColor(activity, android.R.color.transparent),
                                            ContextCompat.getColor(activity, android.R.color.transparent),
                                            ContextCompat.getColor(activity, android.R.color.transparent),
                                            dominantColor,
                                            dominantColor,
                                            dominantColor
                                    });
                                    gradientDrawable.setCornerRadius(5);
                                    // Drawable alpha runs from 0 to 255, so 100 makes the whole
                                    // overlay about 39% opaque.
                                    gradientDrawable.setAlpha(100);
                                    layout.findViewById(R.id.overlayView).setBackground(gradientDrawable);
                                    gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                                            dominantColor,
                                            dominantColor,
                                    });
                                    gradientDrawable.setCornerRadius(5);
                                    layout.findViewById(R.id.backgroundBarView).setBackground(gradientDrawable);
                                }
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                return false;
                            }
                        }).into((ImageView) layout.findViewById(R.id.image));
                    } catch (Exception e) {
                    }
                }
                // The share button carries the article and translation index, read back when the
                // share is built.
                layout.findViewById(R.id.share).setTag(article);
                layout.findViewById(R.id.share).setTag(R.id.translateIndex, translateIndex);
                layout.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Article article = (Article) view.getTag();
                        int index = (int) view.getTag(R.id.translateIndex);
                        // The link is made from the slug of the first category name, the article
                        // id and the slug of the chosen translation's title. The headline is the
                        // shared text, and the image URL is imageApi plus the image path.
                        String link = "https://news.example/" + UtilsKt.generateSlug(article.getCategories().get(0).getCategorie_name()) +
                                "/" + article.getId() + "/text/highlight/" +
                                UtilsKt.generateSlug(article.getNews_translations().get(index).getTitle());
                        String textHighlight = article.getNews_translations().get(index).getHeadline();
                        String imageUrl = imageApi + article.getImage();
                        UtilsKt.shareContent(activity, textHighlight, link, imageUrl);
                        Bundle bundle = new Bundle();
                        bundle.putString("newsId", article.getId() + "");
                        // Each share logs an analytics "share" event whose newsId parameter is the
                        // article id as a string.
                        FirebaseAnalytics.getInstance(activity).logEvent("share", bundle);
                    }
                });

                // The combined video icon is hidden only when both video buttons carry the
                // disabled alpha.
                if (layout.findViewById(R.id.long_video).getAlpha() == .5f && layout.findViewById(R.id.short_video).getAlpha() == .5f) {
                    layout.findViewById(R.id.video_white).setVisibility(View.INVISIBLE);
                } else {
                    layout.findViewById(R.id.video_white).setVisibility(View.VISIBLE);
                }
                layout.findViewById(R.id.video_white).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        View parent = (View) view.getParent();
                        View long_video = parent.findViewById(R.id.long_video);
                        View short_video = parent.findViewById(R.id.short_video);
                        // When exactly one video is enabled, the tap goes straight to it. The
                        // chooser dialog below opens only when both are enabled.
                        if (long_video.getAlpha() == .5f || short_video.getAlpha() == .5f) {
                            if (long_video.getAlpha() != .5f) {
                                long_video.performClick();
                                return;
                            }
                            if (short_video.getAlpha() != .5f) {
                                short_video.performClick();
                                return;
                            }
                            return;
                        }
                        // The dialog's entries click the card's own video buttons, so playback
                        // runs through openVideo with those buttons' tags.
                        View video_popup_layout = LayoutInflater.from(activity).inflate(R.layout.video_headline_layout, null, false);
                        View shortVideoView = video_popup_layout.findViewById(R.id.shortVideoView);
                        View empty_space = video_popup_layout.findViewById(R.id.empty_space);
                        View longVideoView = video_popup_layout.findViewById(R.id.longVideoView);
                        View cancelView = video_popup_layout.findViewById(R.id.cancelView);
                        Dialog dialog = new Dialog(activity, R.style.AppMobileTheme);
                        shortVideoView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                short_video.performClick();
                            }
                        });

                        longVideoView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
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
                        empty_space.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(true);
                        dialog.setContentView(video_popup_layout);
                        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
                        dialog.show();
                    }
                });

                // The verified badge becomes tappable only when a verification link exists, and it
                // opens that link in WebViewActivity under the "url" extra.
                if (articleInit.isVerified()) {
                    layout.findViewById(R.id.verified).setVisibility(View.VISIBLE);
                    if (articleInit.getVerification_link() != null) {
                        layout.findViewById(R.id.verified).setTag(article.getVerification_link());
                        layout.findViewById(R.id.verified).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(view.getContext(), WebViewActivity.class);
                                intent.putExtra("url", view.getTag().toString());
                                activity.startActivity(intent);
                            }
                        });
                    } else {
                        layout.findViewById(R.id.verified).setTag(null);
                        layout.findViewById(R.id.verified).setOnClickListener(null);
                    }

                } else {
                    // The tag and listener are cleared so a recycled slot does not keep the link
                    // of an earlier verified article.
                    layout.findViewById(R.id.verified).setVisibility(View.GONE);
                    layout.findViewById(R.id.verified).setTag(null);
                    layout.findViewById(R.id.verified).setOnClickListener(null);
                }

            } else {
                // An article id of 0 marks an ad slot
                ((ConstraintLayout) layout).removeAllViews();
                LayoutInflater inflater = LayoutInflater.from(activity);
                View article_item;
                // position is the page index, so every ad slot on page 1 uses the first-ad layout
                // and all other pages use the regular ad layout.
                if (position == 1) {
                    article_item = inflater.inflate(R.layout.item_headline_ads_first, (ViewGroup) layout, false);
                } else {
                    article_item = inflater.inflate(R.layout.item_headline_ads, (ViewGroup) layout, false);
                }
                // Counting from 0, binds one to seven raise the counter to 7, and the eighth ad
                // slot bind finds 7, calls showInterstitialAd and resets the counter to 0.
                if (showInterstitalAd == 7) {
                    showInterstitialAd();
                    showInterstitalAd = 0;
                } else {
                    showInterstitalAd++;
                }

                ((ConstraintLayout) layout).addView(article_item);
                // The ad item is pinned to all four edges of the slot with zero margins, the same
                // way article items are.
                article_item.setId(View.generateViewId());
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone((ConstraintLayout) layout);
                constraintSet.connect(article_item.getId(), ConstraintSet.TOP, ((ConstraintLayout) layout).getId(), ConstraintSet.TOP, 0);
                constraintSet.connect(article_item.getId(), ConstraintSet.LEFT, ((ConstraintLayout) layout).getId(), ConstraintSet.LEFT, 0);
                constraintSet.connect(article_item.getId(), ConstraintSet.RIGHT, ((ConstraintLayout) layout).getId(), ConstraintSet.RIGHT, 0);
                constraintSet.connect(article_item.getId(), ConstraintSet.BOTTOM, ((ConstraintLayout) layout).getId(), ConstraintSet.BOTTOM, 0);
                constraintSet.applyTo((ConstraintLayout) layout);
                // The asset views are registered with the NativeAdView before setNativeAd is
                // called, so the SDK knows which views hold the headline, body, media and call to
                // action.
                NativeAdView adView = (NativeAdView) article_item.findViewById(R.id.native_ad_view);
                MediaView mediaView = adView.findViewById(R.id.ad_media);
                TextView headlineView = adView.findViewById(R.id.ad_headline);
                TextView bodyView = adView.findViewById(R.id.ad_body);
                Button callToActionView = adView.findViewById(R.id.ad_call_to_action);
                ImageView iconView = adView.findViewById(R.id.icon);
                adView.setMediaView(mediaView);
                adView.setHeadlineView(headlineView);
                adView.setBodyView(bodyView);
                adView.setCallToActionView(callToActionView);
                // With no native ad loaded yet, the slot keeps the template's empty views.
                if (mNativeAd != null) {
                    headlineView.setText(mNativeAd.getHeadline());
                    bodyView.setText(mNativeAd.getBody());
                    callToActionView.setText(mNativeAd.getCallToAction());
                    System.out.println("mNativeAd.getIcon()====" + mNativeAd.getIcon());
                    // The ad's icon drawable is run through Glide to apply a center crop and 15 px
                    // rounded corners.
                    if (mNativeAd.getIcon() != null) {
                        Glide.with(activity).load(mNativeAd.getIcon().getDrawable()).transform(new CenterCrop(), new RoundedCorners(15)).into(iconView);
                    }
                    adView.setNativeAd(mNativeAd);
                }

                // A fresh native ad is requested after every ad slot bind, so a later slot can get
                // a newer ad once this load succeeds.
                loadNativeAd();
            }

        } catch (Exception e) {
            // Any failure in either branch is printed and swallowed, so one bad slot does not stop
            // the other slots on the page from binding.
            e.printStackTrace();
        }
    }


    // Override getItemCount which Returns the length of the RecyclerView.
    @Override
    public int getItemCount()
    {
        // One item per page, closing pages included.
        return newsArrayList.size();
    }



    @Override
    public int getItemViewType(int position){
        // An empty inner list is the closing category page.
        if (newsArrayList.get(position).size() != 0) return 0;
        else return 1;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {

    }

    @Override
    public long getItemId(int position) {
        try {
            // The page's stable id is its first article's id. An empty closing page throws on
            // get(0), and that is caught so the page returns 0.
            return newsArrayList.get(position).get(0).getId();
        } catch (Exception e) {
            return 0;
        }
    }

    // ViewHolder class which extends RecyclerView.ViewHolder
    public static class ViewHolder extends RecyclerView.ViewHolder {

        // View holder class whose objects represent
        // each list item
        private View layout1;
        private View layout2;
        private View layout3;
        private View layout4;
        private View layout5;
        private View layout6;

        /**
         * Holder for headline pages. findViewById returns null for any of the six slot ids missing
         * from the layout, which the bind code checks for layout3 and layout5.
         */
        public ViewHolder(View view) {
            super(view);
            layout1 = view.findViewById(R.id.layout1);
            layout2 = view.findViewById(R.id.layout2);
            layout3 = view.findViewById(R.id.layout3);
            layout4 = view.findViewById(R.id.layout4);
            layout5 = view.findViewById(R.id.layout5);
            layout6 = view.findViewById(R.id.layout6);
        }
    }

    /**
     * Holder for the closing page, holding only its root container.
     */
    public static class ViewHolder1 extends RecyclerView.ViewHolder {

        // View holder class whose objects represent
        // each list item
        private View layout1;

        public ViewHolder1(View view) {
            super(view);
            layout1 = view.findViewById(R.id.layout1);

        }
    }

    /**
     * Adds the tagged article to the profile's favourites on the server. The icon and the
     * article's flag change only when the request succeeds; on error nothing changes.
     */
    private void addFavorite (View v) {
        VolleyCallback callback = new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                ((ImageView) v).setImageResource(R.drawable.saved);
                ((Article) v.getTag()).setFavorite(1);
            }

            @Override
            public void onError() {

            }
        };
        // Uses the profile id and the id of the article stored as the save button's tag.
        ConnectionKt.addToFavorites(activity, callback, profile.getId(), ((Article) v.getTag()).getId());
    }

    /**
     * Mirror of addFavorite: on success the icon switches back to save and the flag becomes 0.
     */
    private void removeFavorite (View v) {
        VolleyCallback callback = new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                ((ImageView) v).setImageResource(R.drawable.save);
                ((Article) v.getTag()).setFavorite(0);
            }

            @Override
            public void onError() {

            }
        };
        // Same ids as addFavorite, sent to the remove call.
        ConnectionKt.removeFromFavorites(activity, callback, profile.getId(), ((Article) v.getTag()).getId());
    }

    /**
     * Builds a playlist of every article in the feed that has the requested kind of video, then
     * starts PlaybackActivity at the tapped article's place in that list.
     */
    private void openVideo (View view, boolean isShortVideo) {
        Article article = (Article) view.getTag();
        ArrayList<VideoMobile> videoMobiles = new ArrayList<>();
        int startVideoIndex = 0;
        // Walks all pages in order, skipping empty closing pages, so the playlist keeps feed order
        // across pages and slots.
        for (int i=0; i<newsArrayList.size(); i++) {
            if (newsArrayList.get(i).size() != 0) {
                for (int j = 0; j < newsArrayList.get(i).size(); j++) {
                    // Sorting in place gives the same translation order that buildView used for
                    // the buttons.
                    if (newsArrayList.get(i).get(j).getNews_translations() != null) {
                        Collections.sort(newsArrayList.get(i).get(j).getNews_translations());
                        // Prefer the first translation with the video, otherwise the last one that has it
                        int itemIndex = -1;
                        // Examples: translations [none, video, video] give itemIndex 2; a video on
                        // translation 0 breaks at once and leaves -1, which becomes 0; [none,
                        // none] also ends at -1 and then 0.
                        for (int k = 0; k < newsArrayList.get(i).get(j).getNews_translations().size(); k++) {
                            if ((isShortVideo && (newsArrayList.get(i).get(j).getNews_translations().get(k).getShort_video() == null ||
                                    newsArrayList.get(i).get(j).getNews_translations().get(k).getShort_video().equals(""))) ||
                                    (!isShortVideo && (newsArrayList.get(i).get(j).getNews_translations().get(k).getLong_video() == null ||
                                    newsArrayList.get(i).get(j).getNews_translations().get(k).getLong_video().equals("")))) {
                                continue;
                            }
                            // Breaking at index 0 keeps itemIndex at -1, which the next step turns
                            // into 0.
                            if (k == 0) {
                                break;
                            } else {
                                itemIndex = k;
                            }
                        }
                        if (itemIndex == -1) {
                            itemIndex = 0;
                        }
                        // An article is added only if its chosen translation really has the
                        // requested video, so the [none, none] case falls through here and the
                        // article is skipped.
                        if ((isShortVideo && (newsArrayList.get(i).get(j).getNews_translations().get(itemIndex).getShort_video() != null &&
                                !newsArrayList.get(i).get(j).getNews_translations().get(itemIndex).getShort_video().equals(""))) ||
                                (!isShortVideo && (newsArrayList.get(i).get(j).getNews_translations().get(itemIndex).getLong_video() != null &&
                                        !newsArrayList.get(i).get(j).getNews_translations().get(itemIndex).getLong_video().equals("")))) {
                            // Each entry carries both video values, the headline, the full image
                            // URL, the sorting date, the translation language, the source name and
                            // the first category name.
                            VideoMobile videoMobilei = new VideoMobile(
                                    newsArrayList.get(i).get(j).getId(),
                                    newsArrayList.get(i).get(j).getNews_translations().get(itemIndex).getShort_video(),
                                    newsArrayList.get(i).get(j).getNews_translations().get(itemIndex).getHeadline(),
                                    imageApi + newsArrayList.get(i).get(j).getImage(),
                                    newsArrayList.get(i).get(j).getNews_translations().get(itemIndex).getLong_video(),
                                    newsArrayList.get(i).get(j).getSorting_date(),
                                    newsArrayList.get(i).get(j).getNews_translations().get(itemIndex).getLanguageId(),
                                    newsArrayList.get(i).get(j).getSources().getSource_name(),
                                    newsArrayList.get(i).get(j).getCategories().get(0).getCategorie_name(),
                                    newsArrayList.get(i).get(j).getNews_translations().get(itemIndex).getHeadline()
                            );
                            videoMobiles.add(videoMobilei);
                            // The tapped article's id marks where playback starts; if it is never
                            // matched, startVideoIndex stays 0.
                            if (article.getId() == newsArrayList.get(i).get(j).getId()) {
                                startVideoIndex = videoMobiles.size() - 1;
                            }
                        }

                    }
                }

            }
        }

        Intent i = new Intent(view.getContext(), PlaybackActivity.class);
        // Clears the image on the Profile object this adapter shares, so later uses of profile in
        // this adapter also see no image.
        profile.setImage(null);
        i.putExtra("profile", profile);
        // videoType is "S" for short videos and "L" for long ones.
        if (isShortVideo) {
            i.putExtra("videoType", "S");
        } else {
            i.putExtra("videoType", "L");
        }
        i.putExtra("index", startVideoIndex);
        i.putExtra("fromMobile", true);
        // The playlist is handed over through a static setter instead of intent extras, and it is
        // set before the activity is started.
        PlaybackActivity.Companion.setArticlesArr(videoMobiles);
        // Started for a result with request code 5000, so the result comes back to this activity's
        // onActivityResult under that code.
        activity.startActivityForResult(i, 5000);

    }

}
