/*
 * Binds the custom_toast_view layout, whose root is a CardView, to typed fields for that card and
 * a TextView inside it. inflate passes the new root to bind, which casts the root into cardView
 * and looks up the text view. If the text view is absent, bind throws with its resource name.
 */
package com.talnoza.network.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnoza.network.R;

@SuppressWarnings("ALL")
public final class CustomToastViewBinding implements ViewBinding {
    /**
     * Same object as cardView: bind passes the root view for both arguments.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final TextView messageTextView;

    private CustomToastViewBinding(@NonNull CardView rootView, @NonNull CardView cardView,
                                   @NonNull TextView messageTextView) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.messageTextView = messageTextView;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomToastViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomToastViewBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout parameters; a true attachToParent with a null parent
        // fails at addView.
        View root = inflater.inflate(R.layout.custom_toast_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomToastViewBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId: {
            // The card is the root itself, so it is cast rather than looked up, and id is not yet
            // assigned. Only the message_text_view lookup can reach the break, which keeps id
            // defined at the throw.
            CardView cardView = (CardView) rootView;

            id = R.id.message_text_view;
            TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
            if (messageTextView == null) {
                break missingId;
            }

            return new CustomToastViewBinding((CardView) rootView, cardView, messageTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
