/*
 * Binds the drawer_layout layout, rooted in a FrameLayout, to eight public fields: six
 * RelativeLayout rows, one LinearLayout and one TextView. inflate produces the tree and hands its
 * root to bind, and bind alone constructs instances. It walks the eight IDs in a fixed order and
 * stops at the first view it cannot find. It then throws a NullPointerException carrying that
 * view's resource name, so an instance always holds every view.
 */
package com.talnoza.network.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnoza.network.R;

@SuppressWarnings("ALL")
public final class DrawerLayoutBinding implements ViewBinding {
    /**
     * Not exposed as a public field; reach it through getRoot, which returns it typed as
     * FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RelativeLayout drawerExpireTimeLayout;

    @NonNull
    public final RelativeLayout drawerOfficialWebsite;

    @NonNull
    public final RelativeLayout drawerOnline;

    @NonNull
    public final RelativeLayout drawerShare;

    @NonNull
    public final RelativeLayout drawerUpdate;

    @NonNull
    public final LinearLayout drawerUserCenter;

    @NonNull
    public final TextView tvExpireTime;

    @NonNull
    public final RelativeLayout uploadLog;

    /**
     * Takes views already checked non-null by bind; the argument order matches the order in which
     * bind finds them.
     */
    private DrawerLayoutBinding(@NonNull FrameLayout rootView,
                                @NonNull RelativeLayout drawerExpireTimeLayout, @NonNull RelativeLayout drawerOfficialWebsite,
                                @NonNull RelativeLayout drawerOnline, @NonNull RelativeLayout drawerShare,
                                @NonNull RelativeLayout drawerUpdate, @NonNull LinearLayout drawerUserCenter,
                                @NonNull TextView tvExpireTime, @NonNull RelativeLayout uploadLog) {
        this.rootView = rootView;
        this.drawerExpireTimeLayout = drawerExpireTimeLayout;
        this.drawerOfficialWebsite = drawerOfficialWebsite;
        this.drawerOnline = drawerOnline;
        this.drawerShare = drawerShare;
        this.drawerUpdate = drawerUpdate;
        this.drawerUserCenter = drawerUserCenter;
        this.tvExpireTime = tvExpireTime;
        this.uploadLog = uploadLog;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DrawerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment: the caller must place the returned root into a hierarchy
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DrawerLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build the root's layout parameters from it even though
        // attachToRoot is false. The later addView uses those parameters.
        View root = inflater.inflate(R.layout.drawer_layout, parent, false);
        // A true flag with a null parent throws at addView, so parent must be supplied whenever
        // attaching.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DrawerLayoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // The labeled block lets every failed lookup jump to one shared throw, and id is set
        // before each search so it records which lookup failed. For example, if the first five
        // rows are found and drawer_user_center is absent, the break leaves id at
        // R.id.drawer_user_center. In that case tv_expire_time and upload_log are skipped.
        missingId: {
            id = R.id.drawer_expire_time_layout;
            RelativeLayout drawerExpireTimeLayout = ViewBindings.findChildViewById(rootView, id);
            if (drawerExpireTimeLayout == null) {
                break missingId;
            }

            id = R.id.drawer_official_website;
            RelativeLayout drawerOfficialWebsite = ViewBindings.findChildViewById(rootView, id);
            if (drawerOfficialWebsite == null) {
                break missingId;
            }

            id = R.id.drawer_online;
            RelativeLayout drawerOnline = ViewBindings.findChildViewById(rootView, id);
            if (drawerOnline == null) {
                break missingId;
            }

            id = R.id.drawer_share;
            RelativeLayout drawerShare = ViewBindings.findChildViewById(rootView, id);
            if (drawerShare == null) {
                break missingId;
            }

            id = R.id.drawer_update;
            RelativeLayout drawerUpdate = ViewBindings.findChildViewById(rootView, id);
            if (drawerUpdate == null) {
                break missingId;
            }

            id = R.id.drawer_user_center;
            LinearLayout drawerUserCenter = ViewBindings.findChildViewById(rootView, id);
            if (drawerUserCenter == null) {
                break missingId;
            }

            id = R.id.tv_expire_time;
            TextView tvExpireTime = ViewBindings.findChildViewById(rootView, id);
            if (tvExpireTime == null) {
                break missingId;
            }

            id = R.id.upload_log;
            RelativeLayout uploadLog = ViewBindings.findChildViewById(rootView, id);
            if (uploadLog == null) {
                break missingId;
            }

            // Every lookup has succeeded here; the only remaining failure is a ClassCastException
            // if the root is not a FrameLayout.
            return new DrawerLayoutBinding((FrameLayout) rootView, drawerExpireTimeLayout,
                    drawerOfficialWebsite, drawerOnline, drawerShare, drawerUpdate, drawerUserCenter,
                    tvExpireTime, uploadLog);
        }
        // getResourceName gives the full resource name for id, so the message identifies the view
        // by name rather than by number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
