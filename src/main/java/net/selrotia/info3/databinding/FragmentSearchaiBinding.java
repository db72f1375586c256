/*
 * Binds the fragment_searchai layout, exposing a SearchView, a TabLayout, two Google Mobile Ads
 * AdView banners, many text views, image views used as controls, and several containers as typed
 * final fields. Both inflate overloads build the tree and call bind. Unlike the other bindings in
 * this package, bind treats all twenty-two views it looks up as required, so the layout must
 * contain every one of them or bind throws NullPointerException naming the first missing id. The
 * root ConstraintLayout is held twice, as rootView for getRoot and as mainSearch, so both
 * references point to one object.
 */
package net.selrotia.info3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

import net.selrotia.info3.R;

public final class FragmentSearchaiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The capitalised field name mirrors the layout id R.id.SummaryTitleText that bind looks up.
   */
  @NonNull
  public final TextView SummaryTitleText;

  /**
   * This class only holds the AdView reference and never loads an ad into it; adView2 is a second,
   * independently looked-up AdView.
   */
  @NonNull
  public final AdView adView;

  @NonNull
  public final AdView adView2;

  @NonNull
  public final TextView articlesTitleText;

  @NonNull
  public final ImageView back;

  /**
   * Typed as plain View, so bind accepts any view type carrying this id.
   */
  @NonNull
  public final View blockingView;

  @NonNull
  public final TextView global;

  @NonNull
  public final TextView globalNewsText;

  @NonNull
  public final LinearLayout increaseDecrease;

  /**
   * Required here, unlike the nullable infoHeader in the other bindings of this package; bind
   * throws if it is absent.
   */
  @NonNull
  public final ImageView infoHeader;

  @NonNull
  public final TextView listenSpeed;

  @NonNull
  public final TextView listenText;

  /**
   * Never looked up by id; bind fills it with the root itself, so it is always the same instance
   * that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout mainSearch;

  @NonNull
  public final ImageView playPause;

  @NonNull
  public final LinearLayout relatedNews;

  @NonNull
  public final MaterialCardView searchTab;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final ImageView sendImageView;

  @NonNull
  public final ImageView startBeginning;

  @NonNull
  public final ImageView stopImageView;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TabLayout tabsLayout;

  @NonNull
  public final ConstraintLayout textToSpeechLayout;

  /**
   * Twenty-four references in field order. Many neighbouring parameters share a type (TextView,
   * ImageView, ConstraintLayout), so a misordered call in bind would still compile.
   */
  private FragmentSearchaiBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView SummaryTitleText, @NonNull AdView adView, @NonNull AdView adView2,
      @NonNull TextView articlesTitleText, @NonNull ImageView back, @NonNull View blockingView,
      @NonNull TextView global, @NonNull TextView globalNewsText,
      @NonNull LinearLayout increaseDecrease, @NonNull ImageView infoHeader,
      @NonNull TextView listenSpeed, @NonNull TextView listenText,
      @NonNull ConstraintLayout mainSearch, @NonNull ImageView playPause,
      @NonNull LinearLayout relatedNews, @NonNull MaterialCardView searchTab,
      @NonNull SearchView searchView, @NonNull ImageView sendImageView,
      @NonNull ImageView startBeginning, @NonNull ImageView stopImageView,
      @NonNull TextView summary, @NonNull TabLayout tabsLayout,
      @NonNull ConstraintLayout textToSpeechLayout) {
    this.rootView = rootView;
    this.SummaryTitleText = SummaryTitleText;
    this.adView = adView;
    this.adView2 = adView2;
    this.articlesTitleText = articlesTitleText;
    this.back = back;
    this.blockingView = blockingView;
    this.global = global;
    this.globalNewsText = globalNewsText;
    this.increaseDecrease = increaseDecrease;
    this.infoHeader = infoHeader;
    this.listenSpeed = listenSpeed;
    this.listenText = listenText;
    this.mainSearch = mainSearch;
    this.playPause = playPause;
    this.relatedNews = relatedNews;
    this.searchTab = searchTab;
    this.searchView = searchView;
    this.sendImageView = sendImageView;
    this.startBeginning = startBeginning;
    this.stopImageView = stopImageView;
    this.summary = summary;
    this.tabsLayout = tabsLayout;
    this.textToSpeechLayout = textToSpeechLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchaiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchaiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params; attaching happens through the addView call below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_searchai, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchaiBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup in this block is followed by a null check that breaks out. For example, if the
    // first four views resolve but back is missing, id is R.id.back and the message names that
    // resource.
    missingId: {
      id = R.id.SummaryTitleText;
      TextView SummaryTitleText = ViewBindings.findChildViewById(rootView, id);
      if (SummaryTitleText == null) {
        break missingId;
      }

      id = R.id.adView;
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.adView2;
      AdView adView2 = ViewBindings.findChildViewById(rootView, id);
      if (adView2 == null) {
        break missingId;
      }

      id = R.id.articlesTitleText;
      TextView articlesTitleText = ViewBindings.findChildViewById(rootView, id);
      if (articlesTitleText == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.blockingView;
      View blockingView = ViewBindings.findChildViewById(rootView, id);
      if (blockingView == null) {
        break missingId;
      }

      id = R.id.global;
      TextView global = ViewBindings.findChildViewById(rootView, id);
      if (global == null) {
        break missingId;
      }

      id = R.id.globalNewsText;
      TextView globalNewsText = ViewBindings.findChildViewById(rootView, id);
      if (globalNewsText == null) {
        break missingId;
      }

      id = R.id.increaseDecrease;
      LinearLayout increaseDecrease = ViewBindings.findChildViewById(rootView, id);
      if (increaseDecrease == null) {
        break missingId;
      }

      // This null check is what makes infoHeader mandatory for this layout, unlike the other
      // bindings in the package.
      id = R.id.infoHeader;
      ImageView infoHeader = ViewBindings.findChildViewById(rootView, id);
      if (infoHeader == null) {
        break missingId;
      }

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

      // The root view itself is the mainSearch layout.
      ConstraintLayout mainSearch = (ConstraintLayout) rootView;

      // The mainSearch cast just above runs before this lookup, so a root that is not a
      // ConstraintLayout fails with ClassCastException rather than the missing-view message, even
      // if later views are also absent.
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

      id = R.id.searchTab;
      MaterialCardView searchTab = ViewBindings.findChildViewById(rootView, id);
      if (searchTab == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.sendImageView;
      ImageView sendImageView = ViewBindings.findChildViewById(rootView, id);
      if (sendImageView == null) {
        break missingId;
      }

      id = R.id.start_beginning;
      ImageView startBeginning = ViewBindings.findChildViewById(rootView, id);
      if (startBeginning == null) {
        break missingId;
      }

      id = R.id.stopImageView;
      ImageView stopImageView = ViewBindings.findChildViewById(rootView, id);
      if (stopImageView == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      // The layout id uses underscores (tabs_layout) while the field is tabsLayout, so searching
      // the layout for the field name will not find it.
      id = R.id.tabs_layout;
      TabLayout tabsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabsLayout == null) {
        break missingId;
      }

      id = R.id.textToSpeechLayout;
      ConstraintLayout textToSpeechLayout = ViewBindings.findChildViewById(rootView, id);
      if (textToSpeechLayout == null) {
        break missingId;
      }

      // rootView is cast again here; it is the same instance as mainSearch, so those two
      // constructor arguments are identical.
      return new FragmentSearchaiBinding((ConstraintLayout) rootView, SummaryTitleText, adView,
          adView2, articlesTitleText, back, blockingView, global, globalNewsText, increaseDecrease,
          infoHeader, listenSpeed, listenText, mainSearch, playPause, relatedNews, searchTab,
          searchView, sendImageView, startBeginning, stopImageView, summary, tabsLayout,
          textToSpeechLayout);
    }
    // Reached only through a break, with id holding the first missing view's id in the lookup
    // order above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
