/*
 * Wraps the language selection layout, exposing its header text, an optional language list, an
 * optional register button and an optional header image. bind, called by both inflate overloads,
 * enforces only languageHeader. Code using this binding must null-check the other three children
 * before use. The root must be a ConstraintLayout because bind casts it.
 */
package net.selrotia.info3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.selrotia.info3.R;

// Binding class for fragment_language.xml
public final class FragmentLanguageBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;
    /**
     * Null whenever the bound layout lacks an infoHeader child.
     */
    @Nullable public final ImageView infoHeader;
    @NonNull public final TextView languageHeader;
    /**
     * May be null, so adapters or listeners can only be set on it after a null check.
     */
    @Nullable public final ListView languageList;
    @Nullable public final Button registerBtn;

    private FragmentLanguageBinding(@NonNull ConstraintLayout root, @Nullable ImageView infoHeader, @NonNull TextView languageHeader, @Nullable ListView languageList, @Nullable Button registerBtn) {
        this.rootView = root;
        this.infoHeader = infoHeader;
        this.languageHeader = languageHeader;
        this.languageList = languageList;
        this.registerBtn = registerBtn;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLanguageBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation with no parent LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLanguageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true requires a non-null parent for addView.
        View view = inflater.inflate(R.layout.fragment_language, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentLanguageBinding bind(@NonNull View view) {
        // Looked up before the required header but never checked, so its absence does not stop
        // binding.
        ImageView infoHeader = (ImageView) ViewBindings.findChildViewById(view, R.id.infoHeader);
        // The only view whose absence makes bind throw; the message carries the full resource name
        // from getResourceName.
        int id = R.id.language_header;
        TextView languageHeader = (TextView) ViewBindings.findChildViewById(view, id);
        if (languageHeader == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // Optional views: may be absent in some layout variants
        ListView languageList = (ListView) ViewBindings.findChildViewById(view, R.id.language_list);
        Button registerBtn = (Button) ViewBindings.findChildViewById(view, R.id.register_btn);
        return new FragmentLanguageBinding((ConstraintLayout) view, infoHeader, languageHeader, languageList, registerBtn);
    }
}
