/*
 * Shows one tutorial page, an image and a help text chosen by an integer position passed in the
 * fragment's arguments. The context is cached in onCreate, the views are bound in onCreateView,
 * the content is filled in onActivityCreated, and the bindings are released in onDestroyView.
 */
package com.fentavan.smartswitch.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fentavan.smartswitch.R;

public class TutorialFragment extends Fragment {

    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.tutorial)
    ImageView tutorial;

    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.help)
    TextView help;

    private Unbinder unbinder;

    /**
     * Cached in onCreate, and used for the package name and the drawable lookup.
     */
    private Context context;

    @Override
    public void onCreate(@Nullable Bundle bundle) {

        super.onCreate(bundle);

        this.context = getContext();
    }

    @SuppressWarnings("ConstantConditions")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_tutorial, container, false);
        // Setting even a null listener makes the view clickable, so it consumes touches instead of
        // passing them to views underneath.
        view.findViewById(R.id.parentLayout).setOnClickListener(null);
        // The returned Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Without arguments the image and text keep whatever the layout defines.
        if (getArguments() != null) {

            // The key is the value of a string resource, and a missing key yields 0.
            int pos = getArguments().getInt(getString(R.string.position));

            // Names are built from the position; for example, pos 2 looks up the string "help_2"
            // and the drawable "_2".
            int helpId = getResources().getIdentifier("help_" + pos, "string", context.getPackageName());
            help.setText(helpId);

            int iconId = getResources().getIdentifier("_" + pos, "drawable", context.getPackageName());
            tutorial.setImageDrawable(ContextCompat.getDrawable(context, iconId));
        }
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        // Releases the view references, because the fragment can outlive its view.
        unbinder.unbind();
    }
}
