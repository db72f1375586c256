/*
 * Binds pages of headlines to a flip-view layout in which each page holds one or two articles. The
 * first article always fills layout1; the second fills layout2, or layout2 is hidden when the page
 * has only one. Each half gets an image, a headline in the app's language, a source, an age and
 * four action buttons. A button whose content is missing is greyed out and gets no listener. The
 * long- and short-text buttons call back into the owning fragment with the article id. The
 * short-video button builds a playlist of every short video across all pages and opens
 * PlaybackActivity with it, using the shared Profile.
 */
package net.selrotia.info3.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import net.selrotia.info3.PlaybackActivity;
import net.selrotia.info3.R;
import net.selrotia.info3.bean.Article;
import net.selrotia.info3.bean.NewsTranslation;
import net.selrotia.info3.bean.Profile;
import net.selrotia.info3.bean.VideoMobile;
import net.selrotia.info3.fragments.mobile.NewsMobileFragment;
import net.selrotia.info3.utils.UtilsKt;

public class HeadlineAdapter extends RecyclerView.Adapter<HeadlineAdapter.ViewHolder> {

    /**
     * Outer list is one entry per page; each inner list is expected to hold at least one article,
     * because binding and getItemId always read index 0.
     */
    public ArrayList<ArrayList<Article>> newsArrayList;
    Activity activity;
    NewsMobileFragment newsMobileFragment;
    /**
     * Replaced in the constructor by a transform that rounds image corners with a 25-pixel radius;
     * it is applied to every headline image.
     */
    RequestOptions requestOptions = new RequestOptions();
    Profile profile;

    public HeadlineAdapter(Activity activity, Profile profile, ArrayList<ArrayList<net.selrotia.info3.bean.Article>> newsArrayList, NewsMobileFragment newsMobileFragment) {
        requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(25));
        this.newsArrayList = newsArrayList;
        this.activity = activity;
        this.profile = profile;
        this.newsMobileFragment = newsMobileFragment;
        // Stable ids let RecyclerView match pages across data changes; getItemId supplies the
        // first article's id for each page.
        setHasStableIds(true);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private View layout1;
        private View layout2;

        public ViewHolder(View view) {
            super(view);
            layout1 = view.findViewById(R.id.layout1);
            layout2 = view.findViewById(R.id.layout2);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout must contain both layout1 and layout2, each with its own image,
        // headline, text and video buttons, verified, day and source views.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flip_view_headline, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Index of the translation to show. It stays 0, the first translation, when no
     * translation's language code equals the app's lang string. For example, codes [fr, en]
     * with lang "en" give 1.
     */
    private int translationIndex(Article article) {
        for(int i = 0; i < article.getNews_translations().size(); i++){
            NewsTranslation newsTranslation = article.getNews_translations().get(i);
            if (newsTranslation.getLanguageCode() != null && newsTranslation.getLanguageCode().equals(activity.getResources().getString(R.string.lang))) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Page layout: index 0 is always present and fills the top half.
        Article article1 = newsArrayList.get(position).get(0);

        // A non-empty image is preferred; imageNews is tried only when image is null or empty, and
        // the image and overlay are cleared when both are empty.
        if(article1.getImage() != null && !article1.getImage().equals("")){
            try {
                Glide.with(holder.layout1.getContext())
                        .load(article1.getImage())
                        .centerCrop()
                        .apply(requestOptions)
                        .listener(new RequestListener<Drawable>() {
                            // Returning false lets Glide handle the failure in its usual way.
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }
                            @Override
                            public boolean onResourceReady(Drawable resource, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                if (resource instanceof BitmapDrawable) {
                                    // Only a BitmapDrawable is tinted, since Palette needs a
                                    // Bitmap.
                                    Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();

                                    Palette palette = Palette.from(bitmap).generate();
                                    // If Palette finds no dominant swatch, the
                                    // background_gradient_end colour is used instead.
                                    int dominantColor = palette.getDominantColor(ContextCompat.getColor(activity, R.color.background_gradient_end));

                                    // Create a gradient drawable with the dominant color
                                    GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{dominantColor, dominantColor});
                                    // Both gradient stops are the same colour, so the overlay is a
                                    // solid fill with square corners.
                                    gradientDrawable.setCornerRadius(0f);

                                    // Set the gradient drawable as the background of the overlay view
                                    View overlayView = holder.layout1.findViewById(R.id.overlayView);
                                    overlayView.setBackground(gradientDrawable);
                                }
                                // Returning false lets Glide still place the image into the target
                                // view.
                                return false;
                            }
                        }).into( (ImageView) holder.layout1.findViewById(R.id.image));
            } catch (Exception e) {}
        }
        else if(article1.getImageNews() != null && !article1.getImageNews().equals("")){
            // Fallback image path: no rounded transform listener and no overlay tinting.
            try {
                Glide.with(holder.layout1.getContext()).load(article1.getImageNews()).centerCrop().apply(requestOptions).into( (ImageView) holder.layout1.findViewById(R.id.image));
            } catch (Exception e) {}
        }
        else{
            Glide.with(holder.layout1.getContext()).clear((ImageView) holder.layout1.findViewById(R.id.image));
            holder.layout1.findViewById(R.id.overlayView).setBackground(null);
        }
        ((View)((View) holder.layout1.findViewById(R.id.long_text)).getParent()).setTag(article1.getId());
        int language = translationIndex(article1);
        ((TextView) holder.layout1.findViewById(R.id.headline)).setText(article1.getNews_translations().get(language).getHeadline());

        // Shows the badge for verified articles and hides it otherwise.
        if(article1.isVerified()){
            holder.layout1.findViewById(R.id.verified).setVisibility(View.VISIBLE);
        }else{
            holder.layout1.findViewById(R.id.verified).setVisibility(View.GONE);
        }

        // The article id was stored on the parent of the buttons just above. Listeners read it
        // from view.getParent() at click time, so they always pass the id bound to that half. The
        // boolean passed to loadShortLong is false for long text and true for short text.
        if(article1.getNews_translations().get(language).getLong() != null && !article1.getNews_translations().get(language).getLong().equals("")){
            ((ImageView) holder.layout1.findViewById(R.id.long_text)).setImageResource(R.drawable.long_text);
            holder.layout1.findViewById(R.id.long_text).setAlpha(1f);
            holder.layout1.findViewById(R.id.long_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    newsMobileFragment.loadShortLong(false, (int)((View)view.getParent()).getTag());
                }
            });
        }else{
            ((ImageView) holder.layout1.findViewById(R.id.long_text)).setImageResource(R.drawable.long_text_disabled);
            // A greyed-out button loses any listener, so taps do nothing.
            holder.layout1.findViewById(R.id.long_text).setAlpha(0.5f);
            holder.layout1.findViewById(R.id.long_text).setOnClickListener(null);
        }

        if(article1.getNews_translations().get(language).getShort() != null && !article1.getNews_translations().get(language).getShort().equals("")){
            ((ImageView) holder.layout1.findViewById(R.id.short_text)).setImageResource(R.drawable.short_text_headline);
            holder.layout1.findViewById(R.id.short_text).setAlpha(1f);
            holder.layout1.findViewById(R.id.short_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    newsMobileFragment.loadShortLong(true, (int)((View)view.getParent()).getTag());
                }
            });
        }else{
            ((ImageView) holder.layout1.findViewById(R.id.short_text)).setImageResource(R.drawable.short_text_disabled);
            holder.layout1.findViewById(R.id.short_text).setAlpha(0.5f);
            holder.layout1.findViewById(R.id.short_text).setOnClickListener(null);
        }

        // The short-video button carries two values for its click handler: the tag holds the
        // chosen translation index, and the content description holds this article's short-video
        // value, used to find it in the playlist.
        if(article1.getShort_video() != null && !article1.getShort_video().equals("")){
            holder.layout1.findViewById(R.id.short_video).setTag(language);
            holder.layout1.findViewById(R.id.short_video).setContentDescription(article1.getShort_video());
            ((ImageView) holder.layout1.findViewById(R.id.short_video)).setImageResource(R.drawable.short_video);
            holder.layout1.findViewById(R.id.short_video).setAlpha(1f);
            holder.layout1.findViewById(R.id.short_video).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Scans every page, first article then second, and collects each article with
                    // a non-empty short video in that order. playIndex is the playlist position
                    // whose video equals the tapped one, and a later equal match overrides an
                    // earlier one. For example, pages [[A(v1), B(none)], [C(v2), D(v3)]] with v2
                    // tapped give playlist [A, C, D] and playIndex 1.
                    int languageSelected = (int) view.getTag();
                    ArrayList<Article> playlist = new ArrayList<>();
                    int playIndex = 0;
                    Article playArticle = null;
                    //build short playlist
                    for(int i = 0; i < newsArrayList.size(); i++){
                        if(!(newsArrayList.get(i).get(0).getShort_video() == null || newsArrayList.get(i).get(0).getShort_video().equals(""))){
                            //check if first is short
                            playlist.add(newsArrayList.get(i).get(0));
                            if(newsArrayList.get(i).get(0).getShort_video().equals(view.getContentDescription().toString())){
                                playIndex = playlist.size()-1;
                                playArticle = newsArrayList.get(i).get(0);
                            }
                        }
                        // The second article is checked only when the page has one; single-article
                        // pages add just their first entry.
                        if(newsArrayList.get(i).size() > 1 && !(newsArrayList.get(i).get(1).getShort_video() == null || newsArrayList.get(i).get(1).getShort_video().equals(""))){
                            //check if 2nd is short
                            playlist.add(newsArrayList.get(i).get(1));
                            if(newsArrayList.get(i).get(1).getShort_video().equals(view.getContentDescription().toString())){
                                playIndex = playlist.size()-1;
                                playArticle = newsArrayList.get(i).get(1);
                            }
                        }
                    }

                    //start activity
                    Intent intent = new Intent(view.getContext(), PlaybackActivity.class);
                    // This mutates the Profile object shared by the whole adapter, not a copy,
                    // before it goes into the intent.
                    profile.setImage(null);
                    intent.putExtra("profile", profile);
                    intent.putExtra("videoType", "S");
                    intent.putExtra("index", playIndex);
                    intent.putExtra("fromMobile", true);
                    // Headline, title and language id come from the translation index taken from
                    // the tapped button's tag. The category is the article's first category.
                    intent.putExtra("article", new VideoMobile(playArticle.getId(), playArticle.getShort_video(), playArticle.getNews_translations().get(languageSelected).getHeadline(), playArticle.getImage(), playArticle.getLong_video(), playArticle.getSorting_date(),
                            playArticle.getNews_translations().get(languageSelected).getLanguageId(), playArticle.getSources().getSource_name(), playArticle.getCategories().get(0).getCategorie_name(), playArticle.getNews_translations().get(languageSelected).getTitle()));
                    intent.putExtra("articles", playlist);
                    // The result comes back to the activity under request code 5000.
                    activity.startActivityForResult(intent, 5000);
                }
            });
        }else{
            ((ImageView) holder.layout1.findViewById(R.id.short_video)).setImageResource(R.drawable.short_video_disabled);
            holder.layout1.findViewById(R.id.short_video).setAlpha(0.5f);
            holder.layout1.findViewById(R.id.short_video).setOnClickListener(null);
        }

        if(article1.getLong_video() != null && !article1.getLong_video().equals("")){
            // The tag mirrors the short-video button's translation index; the click handler here
            // does nothing.
            holder.layout1.findViewById(R.id.long_video).setTag(language);
            ((ImageView) holder.layout1.findViewById(R.id.long_video)).setImageResource(R.drawable.long_video);
            holder.layout1.findViewById(R.id.long_video).setAlpha(1f);
            holder.layout1.findViewById(R.id.long_video).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }else{
            ((ImageView) holder.layout1.findViewById(R.id.long_video)).setImageResource(R.drawable.long_video_disabled);
            holder.layout1.findViewById(R.id.long_video).setAlpha(0.5f);
            holder.layout1.findViewById(R.id.long_video).setOnClickListener(null);
        }

        ((TextView) holder.layout1.findViewById(R.id.day)).setText(UtilsKt.convertToAgo(article1.getUpdated_date()));
        ((TextView) holder.layout1.findViewById(R.id.source)).setText(article1.getSources().getSource_name());

        // The second article uses its own translation index, searched the same way as the first.
        if(newsArrayList.get(position).size() > 1){
            holder.layout2.setVisibility(View.VISIBLE);
            Article article2 = newsArrayList.get(position).get(1);
            language = translationIndex(article2);
            if(article2.getImage() != null && !article2.getImage().equals("")){
                try {
                    Glide.with(holder.layout2.getContext()).load(article2.getImage()).centerCrop().apply(requestOptions).into( (ImageView) holder.layout2.findViewById(R.id.image));
                } catch (Exception e) {}
            }
            else if(article2.getImageNews() != null && !article2.getImageNews().equals("")){
                try {
                    Glide.with(holder.layout2.getContext()).load(article2.getImageNews()).centerCrop().apply(requestOptions).into( (ImageView) holder.layout2.findViewById(R.id.image));
                } catch (Exception e) {}
            }
            ((View)((View) holder.layout2.findViewById(R.id.long_text)).getParent()).setTag(article2.getId());

            // Same behaviour as the first article's buttons, reading the id from the tag set on
            // this half's button parent.
            if(article2.getNews_translations().get(language).getLong() != null && !article2.getNews_translations().get(language).getLong().equals("")){
                ((ImageView) holder.layout2.findViewById(R.id.long_text)).setImageResource(R.drawable.long_text);
                holder.layout2.findViewById(R.id.long_text).setAlpha(1f);
                holder.layout2.findViewById(R.id.long_text).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        newsMobileFragment.loadShortLong(false, (int)((View)view.getParent()).getTag());
                    }
                });
            }else{
                ((ImageView) holder.layout2.findViewById(R.id.long_text)).setImageResource(R.drawable.long_text_disabled);
                holder.layout2.findViewById(R.id.long_text).setAlpha(0.5f);
                holder.layout2.findViewById(R.id.long_text).setOnClickListener(null);
            }

            if(article2.getNews_translations().get(language).getShort() != null && !article2.getNews_translations().get(language).getShort().equals("")){
                ((ImageView) holder.layout2.findViewById(R.id.short_text)).setImageResource(R.drawable.short_text_headline);
                holder.layout2.findViewById(R.id.short_text).setAlpha(1f);
                holder.layout2.findViewById(R.id.short_text).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        newsMobileFragment.loadShortLong(true, (int)((View)view.getParent()).getTag());
                    }
                });
            }else{
                ((ImageView) holder.layout2.findViewById(R.id.short_text)).setImageResource(R.drawable.short_text_disabled);
                holder.layout2.findViewById(R.id.short_text).setAlpha(0.5f);
                holder.layout2.findViewById(R.id.short_text).setOnClickListener(null);
            }

            // Both video buttons of the second article only get empty listeners when their content
            // exists; otherwise they are greyed out.
            if(article2.getShort_video() != null && !article2.getShort_video().equals("")){
                ((ImageView) holder.layout2.findViewById(R.id.short_video)).setImageResource(R.drawable.short_video);
                holder.layout2.findViewById(R.id.short_video).setAlpha(1f);
                holder.layout2.findViewById(R.id.short_video).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }else{
                ((ImageView) holder.layout2.findViewById(R.id.short_video)).setImageResource(R.drawable.short_video_disabled);
                holder.layout2.findViewById(R.id.short_video).setAlpha(0.5f);
                holder.layout2.findViewById(R.id.short_video).setOnClickListener(null);
            }

            if(article2.getLong_video() != null && !article2.getLong_video().equals("")){
                ((ImageView) holder.layout2.findViewById(R.id.long_video)).setImageResource(R.drawable.long_video);
                holder.layout2.findViewById(R.id.long_video).setAlpha(1f);
                holder.layout2.findViewById(R.id.long_video).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }else{
                ((ImageView) holder.layout2.findViewById(R.id.long_video)).setImageResource(R.drawable.long_video_disabled);
                holder.layout2.findViewById(R.id.long_video).setAlpha(0.5f);
                holder.layout2.findViewById(R.id.long_video).setOnClickListener(null);
            }

            ((TextView) holder.layout2.findViewById(R.id.headline)).setText(article2.getNews_translations().get(language).getHeadline());
            ((TextView) holder.layout2.findViewById(R.id.headline)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, UtilsKt.getTextHeadlineSize());
            ((TextView) holder.layout2.findViewById(R.id.day)).setText(UtilsKt.convertToAgo(article2.getUpdated_date()));
            ((TextView) holder.layout2.findViewById(R.id.source)).setText(article2.getSources().getSource_name());

            if(article2.isVerified()){
                holder.layout2.findViewById(R.id.verified).setVisibility(View.VISIBLE);
            }else{
                holder.layout2.findViewById(R.id.verified).setVisibility(View.GONE);
            }

        }else{
            // Single-article pages hide the bottom half; two-article pages make it visible again
            // when the holder is reused.
            holder.layout2.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // One item per page, not per article.
        return newsArrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // Page id is the first article's id, widened from int; two pages whose first articles
        // share an id would share an id.
        return newsArrayList.get(position).get(0).getId();
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {

    }
}
