/*
 * Holds typed references to the views of the item_flip_view_shortlong_category layout, whose root
 * is a PageCurlConstraintLayout. The inflate methods inflate that layout and hand the root to
 * bind. bind looks up eight required children by id in a fixed order and throws, naming the first
 * one that is absent; otherwise it passes them to the private constructor. Unlike the short
 * flip-view binding, this root has no public field of its own and is reached only through getRoot.
 */
package net.selrotia.info3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import net.selrotia.info3.R;
import net.selrotia.info3.pagecurl.PageCurlConstraintLayout;

public final class ItemFlipViewShortlongCategoryBinding implements ViewBinding {
    @NonNull
    private final PageCurlConstraintLayout rootView;

    @NonNull
    public final Button backToTop;

    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final TextView categoryName;

    @NonNull
    public final Button configureCateg;

    @NonNull
    public final Button configureSources;

    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final ImageView imageCateg;

    @NonNull
    public final TextView nextHeader;

    /**
     * Private and unchecked. bind supplies the arguments only after confirming that each lookup
     * returned non-null.
     */
    private ItemFlipViewShortlongCategoryBinding(@NonNull PageCurlConstraintLayout rootView,
            @NonNull Button backToTop, @NonNull MaterialCardView cardView, @NonNull TextView categoryName,
            @NonNull Button configureCateg, @NonNull Button configureSources,
            @NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageCateg,
            @NonNull TextView nextHeader) {
        this.rootView = rootView;
        this.backToTop = backToTop;
        this.cardView = cardView;
        this.categoryName = categoryName;
        this.configureCateg = configureCateg;
        this.configureSources = configureSources;
        this.constraintLayout = constraintLayout;
        this.imageCateg = imageCateg;
        this.nextHeader = nextHeader;
    }

    @Override
    @NonNull
    public PageCurlConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFlipViewShortlongCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it.
     * Otherwise parent is used only to build the LayoutParams of the root.
     */
    @NonNull
    public static ItemFlipViewShortlongCategoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the layout root itself rather than parent,
        // and that root is the view bind needs.
        View root = inflater.inflate(R.layout.item_flip_view_shortlong_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be the root of this layout. Children are searched among its descendants, and
     * the final cast to PageCurlConstraintLayout fails with ClassCastException for any other root
     * type.
     */
    @NonNull
    public static ItemFlipViewShortlongCategoryBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // id is overwritten before each lookup, so after a break it names the missing view.
            // For example, if backToTop and cardView exist but category_name does not, id is left
            // at R.id.category_name.
            id = R.id.backToTop;
            Button backToTop = ViewBindings.findChildViewById(rootView, id);
            if (backToTop == null) {
                break missingId;
            }

            id = R.id.cardView;
            MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.category_name;
            TextView categoryName = ViewBindings.findChildViewById(rootView, id);
            if (categoryName == null) {
                break missingId;
            }

            id = R.id.configure_categ;
            Button configureCateg = ViewBindings.findChildViewById(rootView, id);
            if (configureCateg == null) {
                break missingId;
            }

            id = R.id.configure_sources;
            Button configureSources = ViewBindings.findChildViewById(rootView, id);
            if (configureSources == null) {
                break missingId;
            }

            id = R.id.constraintLayout;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.image_categ;
            ImageView imageCateg = ViewBindings.findChildViewById(rootView, id);
            if (imageCateg == null) {
                break missingId;
            }

            id = R.id.next_header;
            TextView nextHeader = ViewBindings.findChildViewById(rootView, id);
            if (nextHeader == null) {
                break missingId;
            }

            // The root is cast only here, after all lookups, so a missing child is reported before
            // a wrong root type would be.
            return new ItemFlipViewShortlongCategoryBinding((PageCurlConstraintLayout) rootView, backToTop, cardView,
                    categoryName, configureCateg, configureSources, constraintLayout, imageCateg, nextHeader);
        }
        // getResourceName turns the stored numeric id into a readable resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
