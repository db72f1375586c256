/*
 * Shows a list of article images as pages, each with a zoomable image drawn over a blurred copy of
 * the same picture. The adapter reads the image list and the base image address it was given and
 * never changes them. Each bind builds one URL per item, and Glide loads it twice: once plain and
 * once through BlurTransformation.
 */
package net.selrotia.info3.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ravikoradiya.zoomableimageview.ZoomableImageView;

import java.util.ArrayList;

import net.selrotia.info3.R;
import net.selrotia.info3.bean.ArticleImages;
import net.selrotia.info3.utils.BlurTransformation;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    public ArrayList<ArticleImages> newsImages;
    String imageApi;
    Activity activity;
    RequestOptions requestOptions = new RequestOptions();

    /**
     * The activity is kept only to build the BlurTransformation for each bind; RoundedCorners
     * takes its radius of 25 in pixels.
     */
    public GalleryAdapter(Activity activity, ArrayList<ArticleImages> newsImages, String imageApi) {
        requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(25));
        this.newsImages = newsImages;
        this.imageApi = imageApi;
        this.activity = activity;
        setHasStableIds(false);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ZoomableImageView image;
        private ImageView imageBlur;
        public ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            imageBlur = view.findViewById(R.id.imageBlur);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ArticleImages newsImage = newsImages.get(position);
        // Any exception while building the URL or starting the loads is logged and both views are
        // cleared, so this position does not keep what the recycled holder last showed.
        try {
            String imageUrl = imageApi + newsImage.getNewsId() + "/" + newsImage.getImage();
            if(newsImage.getImage().startsWith("file"))
                imageUrl = newsImage.getImage().replace("file://", "");
            else if(newsImage.getNewsId() == 0)
                imageUrl = imageApi + newsImage.getImage();
            // Both loads use the same URL; the second applies the blur and targets the background
            // view behind the zoomable image.
            Glide.with(holder.image.getContext()).load(imageUrl).into(holder.image);
            Glide.with(holder.image.getContext()).load(imageUrl).transform(new BlurTransformation(activity)).into(holder.imageBlur);
        } catch (Exception e) {
            Log.w("GalleryAdapter", "Could not load image at position " + position, e);
            Glide.with(holder.image.getContext()).clear(holder.image);
            Glide.with(holder.image.getContext()).clear(holder.imageBlur);
        }
    }


    @Override
    public int getItemCount() {
        return newsImages.size();
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {

    }
}
