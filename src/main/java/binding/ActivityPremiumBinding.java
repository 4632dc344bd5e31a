/*
 * Binds the activity_premium layout to typed fields. inflate builds the view tree from the layout
 * and hands its root to bind, which finds each child by ID and passes them to the private
 * constructor. Seven child views are required, and bind throws when any of them is absent.
 * imageView, tvImprove and tvOnlyPro are looked up without a check and may stay null. getRoot
 * returns the same root that bind received.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordavex.velnetec.R;

public final class ActivityPremiumBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnImprove;

    @NonNull
    public final ImageView icCloase;

    @Nullable
    public final ImageView imageView;

    @NonNull
    public final ImageView ivDotEnd;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView tvDesciptionPro;

    @Nullable
    public final TextView tvImprove;

    @Nullable
    public final TextView tvOnlyPro;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final LinearLayout tvTitlePro;

    private ActivityPremiumBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnImprove,
            @NonNull ImageView icCloase, @Nullable ImageView imageView, @NonNull ImageView ivDotEnd,
            @NonNull TextView textView, @NonNull TextView tvDesciptionPro,
            @Nullable TextView tvImprove, @Nullable TextView tvOnlyPro, @NonNull TextView tvPrice,
            @NonNull LinearLayout tvTitlePro) {
        this.rootView = rootView;
        this.btnImprove = btnImprove;
        this.icCloase = icCloase;
        this.imageView = imageView;
        this.ivDotEnd = ivDotEnd;
        this.textView = textView;
        this.tvDesciptionPro = tvDesciptionPro;
        this.tvImprove = tvImprove;
        this.tvOnlyPro = tvOnlyPro;
        this.tvPrice = tvPrice;
        this.tvTitlePro = tvTitlePro;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPremiumBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPremiumBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches, so the call returns the layout's root rather than the parent.
        // The parent is still passed so that the root's layout params are built for it.
        View root = inflater.inflate(R.layout.activity_premium, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPremiumBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each required lookup stores its ID in id before searching. A null result breaks out of
        // this block with id still naming that view, so the code after the block reports the first
        // missing one in the listed order. For example, if btn_improve is found but ic_cloase is
        // not, the checks stop at ic_cloase and the message names it.
        missingId: {
            id = R.id.btn_improve;
            Button btnImprove = ViewBindings.findChildViewById(rootView, id);
            if (btnImprove == null) {
                break missingId;
            }

            id = R.id.ic_cloase;
            ImageView icCloase = ViewBindings.findChildViewById(rootView, id);
            if (icCloase == null) {
                break missingId;
            }

            // Optional view: not present in every layout variant
            ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.imageView);

            id = R.id.iv_dot_end;
            ImageView ivDotEnd = ViewBindings.findChildViewById(rootView, id);
            if (ivDotEnd == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.tv_desciption_pro;
            TextView tvDesciptionPro = ViewBindings.findChildViewById(rootView, id);
            if (tvDesciptionPro == null) {
                break missingId;
            }

            // Optional views: not present in every layout variant
            TextView tvImprove = ViewBindings.findChildViewById(rootView, R.id.tv_improve);

            TextView tvOnlyPro = ViewBindings.findChildViewById(rootView, R.id.tv_only_pro);

            id = R.id.tv_price;
            TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) {
                break missingId;
            }

            id = R.id.tv_title_pro;
            LinearLayout tvTitlePro = ViewBindings.findChildViewById(rootView, id);
            if (tvTitlePro == null) {
                break missingId;
            }

            // rootView is cast here, so a root that is not a ConstraintLayout throws
            // ClassCastException even after all lookups succeed.
            return new ActivityPremiumBinding((ConstraintLayout) rootView, btnImprove, icCloase,
                    imageView, ivDotEnd, textView, tvDesciptionPro, tvImprove, tvOnlyPro, tvPrice,
                    tvTitlePro);
        }
        // Reached only through a break, since success returns inside the block. getResourceName
        // turns the numeric ID into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
