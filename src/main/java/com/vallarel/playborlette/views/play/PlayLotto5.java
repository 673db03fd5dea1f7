/*
 * Lets the user build a list of five-digit numbers, each paired with an amount, and places one
 * phone call per pair. Each call dials START_CODE, the number, a star, the amount and END_CODE.
 * The first pair comes from the layout. The add button creates more pairs through fillBoule, which
 * draws them on screen and records them in arrayNumberAndBoule, and each row's Remove button drops
 * its pair again. The validation button needs CALL_PHONE, then shows a confirmation built by
 * addMessage; confirming checks every pair and starts the calls on background threads.
 */
package com.vallarel.playborlette.views.play;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallarel.playborlette.R;
import com.vallarel.playborlette.interfaces.TextChangedListener;

import java.util.ArrayList;
import java.util.HashSet;

public class PlayLotto5 extends Fragment {
    EditText numberIn;
    EditText montantIn;
    LinearLayout container;
    Button buttonAdd;
    /**
     * Caps number fields at five characters through a LengthFilter; validation also rejects
     * numbers shorter than five, so only exactly five characters pass.
     */
    int maxLength = 5;
    /**
     * Static, so the count of validation-button clicks is shared by every instance of this
     * fragment for the life of the process.
     */
    static int score = 0;
    //Notre liste de couple de numéros et montant du jeu
    ArrayMap<EditText, EditText> arrayNumberAndBoule;

    /**
     * For number 12345 and amount 50 the dial string is *885*1*12345*50#, before it goes through
     * Uri.encode.
     */
    public static final String START_CODE = "*885*1*";
    public static final String END_CODE = "#";
    public ArrayList<EditText> _allEditTextArrayListNumber;
    public ArrayList<EditText> _allEditTextArrayListMontant;

    Button validate;
    Button cancel;
    Button btn_validation;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.play_lotto5, container, false);

        numberIn = rootView.findViewById(R.id.textnumber);
        montantIn = rootView.findViewById(R.id.textamount);
        buttonAdd = rootView.findViewById(R.id.add);

        numberIn.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        btn_validation = rootView.findViewById(R.id.validation);
        this.container = rootView.findViewById(R.id.container);

        // Maps each number field to its amount field. keyAt walks ArrayMap's index order, which
        // follows key hash codes rather than the order rows were added, so the summary and the
        // calls need not match the screen order.
        arrayNumberAndBoule = new ArrayMap<>();
        // The layout's own fields form the first pair, keyed by the number field like every later
        // pair.
        arrayNumberAndBoule.put(numberIn, montantIn);
        numberIn.addTextChangedListener(new TextChangedListener<EditText>(montantIn, montantIn, maxLength) {
            @Override
            public void onTextChanged(EditText target, Editable s) {

            }
        });
        buttonAdd.setOnClickListener(buttonAddListener);
        btn_validation.setOnClickListener(buttonValidationListener);
        return rootView;
    }

    /**
     * Walks the view tree depth first and gathers every EditText below v, descending into nested
     * ViewGroups. A HashSet holds them, so no field appears twice and no order is kept.
     */
    private HashSet<EditText> traverseEditTexts(ViewGroup v) {
        HashSet<EditText> Name = new HashSet<>();
        int count = v.getChildCount(); // <-- Gets the count of childviews

        for (int i = 0; i < count; i++) {
            // Gets the childviews
            View child = v.getChildAt(i);

            if (child instanceof EditText) {
                Name.add((EditText) child);
            } else if (child instanceof ViewGroup) {
                // Recursively traverse the childview's EditText if it is a ViewGroup
                Name.addAll(traverseEditTexts((ViewGroup) child));
            }
        }
        return Name;
    }

    View.OnClickListener buttonAddListener = new View.OnClickListener() {
        int i = 0, j = 0, k = 0;

        @SuppressLint({"ResourceType", "SetTextI18n"})
        @Override
        public void onClick(View v) {
            ArrayMap<EditText, EditText> newRow = new ArrayMap<>();

            // Each click builds a one-entry map, so fillBoule treats it as a single new row and
            // moves focus to its number field.
            newRow.put(new EditText(getContext()), new EditText(getContext()));

            fillBoule(newRow);
        }
    };

    View.OnClickListener buttonValidationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Intent[] intent = new Intent[arrayNumberAndBoule.size()];

            final int size = arrayNumberAndBoule.size();
            // The threads dial from this copy of the pairs and through this activity, so a row
            // removed or the screen left while they run changes nothing.
            final ArrayMap<EditText, EditText> rowsToDial = new ArrayMap<>(arrayNumberAndBoule);
            final Activity activity = getActivity();

            // Without CALL_PHONE the click only asks for it under request code 1000 and returns.
            // The dialog appears on a later click, once the permission is granted.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                String[] permissionsList = new String[]{Manifest.permission.CALL_PHONE};
                requestPermissions(permissionsList, 1000);
                return;
            } else {
                // The summary is built before any check, so empty or short rows still appear in
                // it.
                String message = addMessage(arrayNumberAndBoule);
                final AlertDialog dialogBuilder = afficheDialogValidation(getString(R.string.message_info_mariage), message);
                // cancel and validate were just assigned by afficheDialogValidation, so these
                // listeners attach to the buttons of this very dialog.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View thirdV) {
                        dialogBuilder.dismiss();
                    }
                });
                validate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View thirdV) {
                        //On verifie si les champs sont bien rempli
                        boolean isEmpty = false;
                        // A pair fails when its amount is empty or its number has fewer than five
                        // characters; with the length filter that leaves exactly five. The first
                        // failure ends the scan.
                        for (int i = 0; i < arrayNumberAndBoule.size(); i++) {
                            if (arrayNumberAndBoule.get(arrayNumberAndBoule.keyAt(i)).getText().toString().equals("") ||
                                    arrayNumberAndBoule.keyAt(i).getText().toString().length() < 5) {
                                isEmpty = true;
                                break;
                            }
                        }

                        if (!isEmpty) {
                            // One thread per pair, all started at once. Each walks every index,
                            // sleeping three seconds per step, and dials only at its own index,
                            // which spaces the calls out. With three pairs, thread 0 dials at
                            // once, thread 1 after about 3 s and thread 2 after about 6 s.
                            for (int i = 0; i < size; i++) {
                                final int ownIndex = i;
                                new Thread() {
                                    public void run() {
                                        for (int j = 0; j != size; j++) {
                                            try {
                                                String number = rowsToDial.keyAt(j).getText().toString();
                                                String montant = rowsToDial.get(rowsToDial.keyAt(j)).getText().toString();

                                                // A row with an empty field is skipped here without
                                                // stopping the loop, so the thread still sleeps
                                                // through its steps and the schedule stays the same.
                                                if (j == ownIndex && (!number.equals("") && !montant.equals(""))) {

                                                    // Uri.encode escapes the # so the tel: URI is not
                                                    // cut at it as if a fragment began there.
                                                    String uri = "tel:" + Uri.encode(START_CODE + number + "*" + montant + END_CODE);
                                                    activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(uri)));
                                                }
                                                sleep(3000);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }.start();
                            }
                        } else {
                            afficheDialog("Please correct to continue");
                        }
                        // The dialog closes both when calls were started and when the error dialog
                        // was shown.
                        dialogBuilder.dismiss();
                    }
                });
            }

            // Counted on every click, including one that only requested the permission.
            score += 1;
        }
    };

    private void listAllAddView() {
        int count = container.getChildCount();

        for (int i = 0; i < count; i++) {
            // Gets the childviews
            View child = container.getChildAt(i);
        }
    }

    /**
     * Turns each pair into a row: both fields take numeric input and a third of container's width,
     * the pair joins arrayNumberAndBoule, and a RelativeLayout holding number, amount and a Remove
     * button is appended to container. Widths read container.getWidth(), so they only have a real
     * size once container has been laid out.
     */
    public void fillBoule(final ArrayMap<EditText, EditText> mapEditText) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        for (int i = 0; i < mapEditText.size(); i++) {
            EditText number = mapEditText.keyAt(i);
            if (mapEditText.size() == 1) {
                number.requestFocus();
            }
            number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});//Maxlenght a 5 caractere
            number.setInputType(InputType.TYPE_CLASS_NUMBER);
            // With a container 900 px wide, each of the three views in the row is set to 300 px.
            number.setWidth(container.getWidth() / 3);

            EditText amount = mapEditText.get(mapEditText.keyAt(i));
            amount.setInputType(InputType.TYPE_CLASS_NUMBER);
            amount.setWidth(container.getWidth() / 3);

            arrayNumberAndBoule.put(number, amount);

            number.addTextChangedListener(new TextChangedListener<EditText>(number, amount, maxLength) {
                @Override
                public void onTextChanged(EditText target, Editable s) {

                }
            });

            Button deleteBtn = new Button(getContext());
            deleteBtn.setHeight(5);
            deleteBtn.setText("Remove");
            deleteBtn.setPadding(5, 0, 25, 0);
            deleteBtn.setBackgroundColor(Color.RED);
            deleteBtn.setTextColor(Color.WHITE);
            deleteBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.remove_icon, 0, 0, 0);
            deleteBtn.setWidth(container.getWidth() / 3);

            final RelativeLayout mainRelativeLayout = new RelativeLayout(getContext());

            // Row height copies buttonAdd's current height, with 15 px of margin above each row.
            RelativeLayout.LayoutParams mainLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (buttonAdd.getHeight()));
            mainLayoutParam.setMargins(0, 15, 0, 0);

            AddButtonLayout(number, RelativeLayout.ALIGN_PARENT_LEFT);
            // The new field has not been laid out yet, so its left, top and bottom read 0 here.
            // The amount's left margin is therefore a third of the container width, for example
            // 300 px for 900 px.
            AddButtonLayout(amount, 0, (number.getLeft() + container.getWidth() / 3), number.getTop(), RelativeLayout.ALIGN_PARENT_RIGHT, number.getBottom());
            AddButtonLayout(deleteBtn, RelativeLayout.ALIGN_PARENT_RIGHT);
            // Number must be added first, because the Remove handler takes child 0 of this layout
            // as the map key.
            mainRelativeLayout.addView(number);
            mainRelativeLayout.addView(amount);
            mainRelativeLayout.addView(deleteBtn);
            container.addView(mainRelativeLayout, mainLayoutParam);

            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the pair by its number field, then takes the whole row off screen,
                    // so the pair is left out of later summaries and calls.
                    LinearLayout parent = (LinearLayout) mainRelativeLayout.getParent();
                    View child = mainRelativeLayout.getChildAt(0);
                    arrayNumberAndBoule.remove(child);
                    parent.removeView(mainRelativeLayout);
                    //La prise en compte des nouveaux element saisis
                    listAllAddView();
                }
            });
            listAllAddView();
        }
    }

    private void AddButtonLayout(View btn, int relativeAlignment, int left, int top, int right, int bottom) {
        // Gives the view wrap-content params with the given margins and one RelativeLayout rule
        // taken from relativeAlignment.
        RelativeLayout.LayoutParams btnLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        btnLayoutParam.setMargins(left, top, right, bottom);
        btnLayoutParam.addRule(relativeAlignment);
        btn.setLayoutParams(btnLayoutParam);
    }

    private void AddButtonLayout(View btn, int relativeAlignment) {
        // Same as the full overload with all four margins at zero.
        AddButtonLayout(btn, relativeAlignment, 0, 0, 0, 0);
    }

    public void afficheDialog(String errorMessage) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Oops!");
        builder.setMessage(errorMessage);

        // The OK button is the dialog's whole custom view. Its listener is set after create()
        // because it needs the created dialog in order to dismiss it.
        final Button okButton = new Button(getContext());
        okButton.setText(R.string.strOK);

        builder.setView(okButton);

        final AlertDialog dialogBuilder = builder.create();
        dialogBuilder.show();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
            }
        });
    }

    /**
     * The dialog title is always R.string.confirmation, and the message argument becomes the first
     * line of the body. Also assigns validate and cancel, which have no listeners until the caller
     * adds them after show().
     */
    public AlertDialog afficheDialogValidation(String message, String listToValidate) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.confirmation));

        final AlertDialog dialogBuilder = builder.create();

        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.dialog_validation, null);

        TextView idMessage = dialogView.findViewById(R.id.id_message);

        validate = dialogView.findViewById(R.id.buttonSubmit);
        cancel = dialogView.findViewById(R.id.buttonCancel);
        // A CR LF pair separates the caller's message from the summary, which is appended only
        // when it is not empty.
        message += "\r\n";
        if (!listToValidate.isEmpty()) {
            message += listToValidate;
        }

        idMessage.setText(message);

        dialogBuilder.setView(dialogView);

        dialogBuilder.show();
        return dialogBuilder;
    }

    public String addMessage(ArrayMap<EditText, EditText> numberAndBoule) {
        String message = "";
        // The summary opens with a blank line and a -- separator line.
        message = "\r\n";
        message += "--" + "\r\n";
        float totalLottery = 0.0f;

        for (int i = 0; i < numberAndBoule.size(); i++) {
            String txtnum = numberAndBoule.keyAt(i).getText().toString();
            String txtamm = numberAndBoule.get(numberAndBoule.keyAt(i)).getText().toString();

            // Only indices 0 to 10 are listed, so at most eleven pairs, while the total below
            // still counts every pair.
            if (i <= 10) {
                message += txtnum + " for  " + txtamm + "\r\n";
            }

            if (i > 10) {
                break;
            }
        }

        // Empty amounts count as 0, so amounts 10, empty and 2.5 give a total of 12.5.
        for (int i = 0; i < numberAndBoule.size(); i++) {
            String txtamm = numberAndBoule.get(numberAndBoule.keyAt(i)).getText().toString();
            totalLottery = totalLottery + ((!txtamm.equals("")) ? Float.parseFloat(txtamm) : 0);
        }

        message += "------------------" + "\r\n";
        // The total follows a dashed line, after the label from R.string.total_lottery.
        message += getString(R.string.total_lottery) + " " + totalLottery;
        return message;
    }
}
