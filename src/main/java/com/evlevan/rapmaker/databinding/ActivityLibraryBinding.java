/*
 * Holds the library screen's views without any data variables. inflate creates the layout and
 * hands its root to bind. bind looks up the bottom navigation view by id and builds the holder,
 * with the root view also serving as the container field.
 */
package com.evlevan.rapmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.evlevan.rapmaker.R;

    /**
     * Final and without setters, so an instance only ever holds the views found in bind.
     */
    public final class ActivityLibraryBinding implements ViewBinding{
    @NonNull
    private final ConstraintLayout rootView;

            @NonNull
                public final ConstraintLayout container;
            @NonNull

                                    public final BottomNavigationView navView;

    /**
     * Inflates and binds the layout for a type-safe generated view.
     */
    @NonNull
    public static ActivityLibraryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates and binds the layout for a type-safe generated view.
     */
    @NonNull
    public static ActivityLibraryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates without attaching and then adds the view by hand, so that bind receives the
        // layout's own root rather than the parent. When attachToRoot is true, root must be
        // non-null.
        View rootView = inflater.inflate(R.layout.activity_library, root, false);
        if (attachToRoot) {
            root.addView(rootView);
        }
        return bind(rootView);
    }

    /**
     * Binds the given root view to a type-safe generated view.
     */
    @NonNull
    public static ActivityLibraryBinding bind(@NonNull View view) {

                      int id;
            // container is the root view itself and the same object as rootView.
            ConstraintLayout container = (ConstraintLayout) view;
              id = R.id.nav_view;
              // When nav_view is missing, bind throws a NullPointerException that names the
              // resource, so a layout without it fails here rather than later.
              BottomNavigationView navView = ViewBindings.findChildViewById(view, id);
              if (navView == null) {
                  String missingId = view.getResources().getResourceName(id);
                  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
              }

      return new ActivityLibraryBinding((ConstraintLayout) view
                      , container
                                , navView
                              );
    }

    /**
     * Private, so instances come only from bind after the lookup succeeds.
     */
    private ActivityLibraryBinding(@NonNull ConstraintLayout rootView
                      , @NonNull ConstraintLayout container
                                , @NonNull BottomNavigationView navView
                              ) {
        this.rootView = rootView;
                this.container = container;
                  this.navView = navView;
                }

    @Override
    @NonNull
        public ConstraintLayout getRoot() {
        // Returns the inflated root that bind received.
        return rootView;
    }
}
