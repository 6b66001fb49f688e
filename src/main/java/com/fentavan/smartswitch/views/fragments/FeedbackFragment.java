/*
 * Shows a feedback form with three improvement checkboxes and a free-text field, then turns the
 * user's choices into an email intent. onCreateView inflates the layout, keeps the widgets in
 * fields and wires the submit button to onSubmitClicked, which reads those fields. A completely
 * empty form is rejected with a toast. Otherwise an app chooser opens to send the message.
 */
package com.fentavan.smartswitch.views.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fentavan.smartswitch.R;

public class FeedbackFragment extends Fragment {

  private final String TAG = FeedbackFragment.class.getSimpleName();

  AppCompatCheckBox design;
  AppCompatCheckBox functionality;
  AppCompatCheckBox performance;
  TextInputLayout feedbackLayout;
  TextInputEditText feedback;
  AppCompatButton submit;

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_feedback, container, false);
    //To avoid click in underlying layout
    view.findViewById(R.id.parentLayout).setOnClickListener(null);
    design = view.findViewById(R.id.design);
    functionality = view.findViewById(R.id.functionality);
    performance = view.findViewById(R.id.performance);
    feedbackLayout = view.findViewById(R.id.feedbackLayout);
    feedback = view.findViewById(R.id.feedback);
    submit = view.findViewById(R.id.submit);
    submit.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        onSubmitClicked();
      }
    });
    return view;
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  void onSubmitClicked() {
    // The form is rejected only when no box is checked and the text is blank after trimming. One
    // checked box, or any non-space text, is enough to send.
    if (!design.isChecked()
        && !functionality.isChecked()
        && !performance.isChecked()
        && feedback.getText().toString().trim().length() == 0) {
      Toast.makeText(getContext(), "Please provide a valid Feedback!", Toast.LENGTH_SHORT).show();
    } else {
      Intent i = new Intent(Intent.ACTION_SEND);
      i.setType("text/email");
      i.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@mail.example" });
      String subject = "Feedback";
      // getActivity() can be null when the fragment is detached, so the package name is appended
      // only when an activity exists, giving "Feedback (<package>)".
      if (getActivity() != null) {
        subject += " (" + getActivity().getPackageName() + ")";
      }
      i.putExtra(Intent.EXTRA_SUBJECT, subject);
      // The body has one line per checked box, then the untrimmed typed text under a heading when
      // that text is not blank. For example, Design checked plus "slow" gives "Need to improve the
      // Design.\n\nPersonal Feedback:\nslow".
      String text = "";
      if (design.isChecked()) text += "Need to improve the Design.\n";
      if (functionality.isChecked()) text += "Need to improve the Functionality.\n";
      if (performance.isChecked()) text += "Need to improve the Performance.\n";
      if (feedback.getText().toString().trim().length() > 0) {
        text += "\nPersonal Feedback:\n";
        text += feedback.getText().toString();
      }
      i.putExtra(Intent.EXTRA_TEXT, text);
      // Wrapping the intent in a chooser shows the app picker every time instead of sending
      // through a default app.
      startActivity(Intent.createChooser(i, "Select app"));
    }
  }
}
