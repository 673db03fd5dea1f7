/*
 * Lets the user enter rows of a four-digit number and an amount, add or remove rows at runtime,
 * confirm a summary and then place one phone call per row. onCreateView binds the layout's first
 * row and creates arrayNumberAndBoule, which maps each number field to its amount field; fillBoule
 * and the remove buttons keep it in step with the rows on screen. The validation listener checks
 * the CALL_PHONE permission and shows a summary dialog built by addMessage and
 * afficheDialogValidation. Once the user confirms and every row is complete, it starts one thread
 * per row that dials START_CODE + number + "*" + amount + END_CODE as a tel: URI.
 * afficheDialogValidation assigns validate and cancel, so it must run before the listener attaches
 * handlers to them.
 */
package com.vallarel.playborlette.views.play;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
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

/**
 * Un simple {@link Fragment} class.
 * Use the {@link PlayLotto4#getInstance} factory method to
 * create an instance of this fragment.
 */
public class PlayLotto4 extends Fragment {
    /**
     * Wraps each dialed string; for number "1234" and amount "50" the text becomes START_CODE +
     * "1234*50" + END_CODE before it is encoded.
     */
    public static final String START_CODE = "*884*1*";
    public static final String END_CODE = "#";
    /**
     * Bundle keys under which getInstance stores its two string arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static, so it is shared by every instance; the validation listener increments it each time
     * it shows the confirmation dialog, whether or not the user then confirms.
     */
    static int score;
    /**
     * validate and cancel are reassigned every time afficheDialogValidation inflates a dialog, so
     * they always refer to the most recent dialog's buttons.
     */
    Button validate, cancel, buttonAdd, btn_validation;
    LinearLayout container;
    EditText numberInLotto4;
    EditText montantInLotto4;
    /**
     * Caps every number field at four characters; validation also rejects numbers shorter than
     * four, so a valid number has exactly four.
     */
    int maxLength = 4;
    /**
     * One entry per row: the number field is the key and the amount field is the value; it is
     * created anew in onCreateView and read by addMessage and the validation check.
     */
    public ArrayMap<EditText, EditText> arrayNumberAndBoule;
    /**
     * The single shared fragment returned by getInstance.
     */
    private static PlayLotto4 instance = null;
    private String mParam1;
    private String mParam2;
    private OnFragmentLotto4InteractionListener mListenerLotto4;

    // Singleton pattern implementing
    public static synchronized PlayLotto4 getInstance(String param1, String param2) {
        // Creates the fragment only on the first call; later calls return the same object and
        // replace its arguments with the new pair.
        if (instance == null) {
            instance = new PlayLotto4();
        }
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        instance.setArguments(args);
        return instance;
    }

    public EditText getNumberInLotto4() {
        return this.numberInLotto4;
    }

    public PlayLotto4() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Rejects a host that does not implement the interaction interface by throwing at attach
        // time, so a wrong host fails at once and not on first use.
        if (context instanceof OnFragmentLotto4InteractionListener) {
            mListenerLotto4 = (OnFragmentLotto4InteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the detached fragment no longer holds the activity.
        mListenerLotto4 = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each time the view is created the map is rebuilt with only the layout's first row, so
        // rows added to an earlier view are no longer tracked.
        View view = inflater.inflate(com.vallarel.playborlette.R.layout.play_lotto_four, container, false);

        this.numberInLotto4 = view.findViewById(R.id.textnumber_lotto4);
        this.montantInLotto4 = view.findViewById(R.id.textamount_lotto4);
        this.buttonAdd = view.findViewById(R.id.add);
        // Sets the four-character limit on the first row, which fillBoule never sees.
        this.numberInLotto4.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.maxLength)});
        this.btn_validation = view.findViewById(R.id.validation);
        this.container = view.findViewById(R.id.container);
        arrayNumberAndBoule = new ArrayMap<EditText, EditText>();
        arrayNumberAndBoule.put(this.numberInLotto4, this.montantInLotto4);


        // The listener receives both fields and the length limit, but its own callback here does
        // nothing.
        this.numberInLotto4.addTextChangedListener(new TextChangedListener<EditText>(this.numberInLotto4,this.montantInLotto4,this.maxLength) {
            @Override
            public void onTextChanged(EditText target, Editable s) {
            }
        });

        // Both listeners are field initializers, so they already exist when the view is created.
        this.buttonAdd.setOnClickListener(buttonAddListener);

        this.btn_validation.setOnClickListener(buttonValidationListener);

        return view;
    }


    /**
     * Walks the view tree depth-first and collects every EditText at any depth; because a HashSet
     * is returned, the order of the fields on screen is lost.
     */
    private HashSet<EditText> traverseEditTexts(ViewGroup v) {
        HashSet<EditText> nums = new HashSet<EditText>();
        for (int i = 0; i < v.getChildCount(); i++) {
            final View v_child = v.getChildAt(i);

            if (v_child instanceof EditText) {
                nums.add((EditText) v_child);

            } else if (v_child instanceof ViewGroup) {
                nums.addAll(traverseEditTexts((ViewGroup) v_child));
            }
        }
        return nums;
    }

    /**
     * The first loop joins element m of each list in the order first + second, and the second loop
     * joins them in the order second + first, so the result is twice as long: ["1","2"] and
     * ["a","b"] give ["1a","2b","a1","b2"]. Each loop indexes the other list by the same position,
     * so the two lists must be the same size or an IndexOutOfBoundsException is thrown.
     */
    public ArrayList<String> fillArrangementOfLotto4(ArrayList<String> arrList_version2, ArrayList<String> arrayListForLottery4, String numberGain) {
        ArrayMap<EditText, EditText> arrayNumberAndBoule = new ArrayMap<>();
        ArrayList<String> finalArray = new ArrayList<>();
        int j = 0;
        for (int m = 0, n = 0; m < arrList_version2.size(); m++, n++) {
            finalArray.add(arrList_version2.get(m) + arrayListForLottery4.get(n));
        }

        while (j != arrayListForLottery4.size()) {
            finalArray.add(arrayListForLottery4.get(j) + arrList_version2.get(j));
            j++;
        }

        return finalArray;
    }

    /**
     * Turns each pair in the given map into an on-screen row and records it in the fragment's own
     * map, not in the parameter. Widths come from the container's current width, so with a 900 px
     * container each field and the button get 300 px; before layout that width is 0.
     */
    public void fillBoule(ArrayMap<EditText, EditText> arrayNumberAndBoule) {

        final DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) this.getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        for (int index = 0; index < arrayNumberAndBoule.size(); index++) {
            final EditText edtNumber = arrayNumberAndBoule.keyAt(index);
            // Focus moves to the new number field only when a single row is passed, which is how
            // the add button calls it.
            if (arrayNumberAndBoule.size() == 1) {
                edtNumber.requestFocus();
            }
            edtNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            edtNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
            edtNumber.setWidth(this.container.getWidth() / 3);

            final EditText edtBoule = arrayNumberAndBoule.get(arrayNumberAndBoule.keyAt(index));
            edtBoule.setInputType(InputType.TYPE_CLASS_NUMBER);
            edtBoule.setWidth(this.container.getWidth() / 3);

            // Add the data in the map
            this.arrayNumberAndBoule.put(edtNumber, edtBoule);
            edtNumber.
                    addTextChangedListener(new TextChangedListener<EditText>(edtNumber,
                            edtBoule, maxLength) {
                        @Override
                        public void onTextChanged(EditText target, final Editable str) {
                        }
                    });

            // The remove button belongs to this row only; its listener captures this row's layout.
            final Button buttonRemove = new Button(this.getContext());
            buttonRemove.setHeight(5);
            buttonRemove.setText("Remove");
            buttonRemove.setPadding(5, 0, 25, 0);
            buttonRemove.setBackgroundColor(Color.RED);
            buttonRemove.setTextColor(Color.WHITE);
            buttonRemove.setCompoundDrawablesWithIntrinsicBounds(com.vallarel.playborlette.R.mipmap.remove_icon, 0, 0, 0);
            buttonRemove.setWidth(this.container.getWidth() / 3);

            final RelativeLayout mainRelativeLayout = new RelativeLayout(this.getContext());

            // Each row is as tall as the add button is at this moment and sits 15 px below the
            // previous row.
            RelativeLayout.LayoutParams mainRlLayout = new
                    RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.buttonAdd.getHeight());
            mainRlLayout.setMargins(0, 15, 0, 0);

            AddButtonLayout(edtNumber, RelativeLayout.ALIGN_PARENT_LEFT);
            // The amount field's left margin is the number field's left edge plus a third of the
            // container; a fresh field not yet laid out reports 0 for left and top, so the margin
            // is effectively container width / 3.
            AddButtonLayout(edtBoule, 0, edtNumber.getLeft() + this.container.getWidth() / 3, edtNumber.getTop(), 11, edtNumber.getBottom());
            AddButtonLayout(buttonRemove, RelativeLayout.ALIGN_PARENT_RIGHT);

            // The number field must be added first because the remove handler reads child 0 as the
            // map key.
            mainRelativeLayout.addView(edtNumber);
            mainRelativeLayout.addView(edtBoule);
            mainRelativeLayout.addView(buttonRemove);

            this.container.addView(mainRelativeLayout, mainRlLayout);


            // Removes the map entry before the view, so the summary and calls stop including the
            // row as soon as it disappears.
            buttonRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row's parent is the container, which is a LinearLayout, so the cast
                    // holds for any row fillBoule added.
                    LinearLayout linearLayoutParent = (LinearLayout) mainRelativeLayout.getParent();
                    EditText edtKey = (EditText) mainRelativeLayout.getChildAt(0);//get the key
                    PlayLotto4.this.arrayNumberAndBoule.remove(edtKey);
                    linearLayoutParent.removeView(mainRelativeLayout);
                    listAllAddView();
                }
            });
            listAllAddView();
        }
    }

    /**
     * Visits each child of the container in order and returns without changing anything.
     */
    private void listAllAddView() {
        int count = this.container.getChildCount();
        for (int i = 0; i < count; i++) {
            this.container.getChildAt(i);
        }
    }

    /**
     * Gives the view wrap-content size, the given margins and POSITION as a single rule with no
     * anchor view.
     */
    private void AddButtonLayout(View v, int POSITION, int left, int top, int right, int bot) {
        RelativeLayout.LayoutParams relativeParam = new
                RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeParam.setMargins(left, top, right, bot);
        relativeParam.addRule(POSITION);
        v.setLayoutParams(relativeParam);
    }

    /**
     * Same as the full overload with all margins set to 0.
     */
    private void AddButtonLayout(View v, int POSITION) {
        AddButtonLayout(v, POSITION, 0, 0, 0, 0);
    }

    /**
     * Uses a plain button as the dialog body; its click listener is attached after show, which
     * works because the click can only come later.
     */
    public void afficheDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle("Oops!");
        builder.setMessage(msg);
        // Add a Button to the AlertDialog
        final Button myBtnview = new Button(this.getContext());
        myBtnview.setText(com.vallarel.playborlette.R.string.strOK);
        builder.setView(myBtnview);

        // create and show the alert dialog
        final AlertDialog dialogBuilder = builder.create();
        dialogBuilder.show();

        myBtnview.setOnClickListener(new View.OnClickListener() {
            //The OnClickListener for the ok affirmative Button
            @Override
            public void onClick(View view) {
                dialogBuilder.dismiss();
            }
        });
    }


    /**
     * Returns the dialog already shown; the caller attaches handlers to the validate and cancel
     * fields that this method has just bound to the dialog's buttons.
     */
    public AlertDialog afficheDialogValidation(String message, String listToValidate) {
        // Alert Dialog To confirm the validation
        // Build the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle(getString(com.vallarel.playborlette.R.string.confirmation));

        final AlertDialog dialogBuilder = builder.create();
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogLayout = inflater.inflate(com.vallarel.playborlette.R.layout.dialog_validation, null);
        TextView idMessage = dialogLayout.findViewById(R.id.id_message);
        this.validate = dialogLayout.findViewById(R.id.buttonSubmit);
        this.cancel = dialogLayout.findViewById(R.id.buttonCancel);

        // The line break is always appended; the extra text only when it is non-empty.
        // listToValidate must not be null.
        message += "\r\n";
        if (!listToValidate.isEmpty()) {
            message += listToValidate;
        }
        // Display message
        idMessage.setText(message);
        // set alertDialog view
        dialogBuilder.setView(dialogLayout);
        dialogBuilder.show();

        return dialogBuilder;
    }

    /**
     * Lists every row as "number for  amount" with no separator between rows, then the total. An
     * empty amount counts as 0, and an amount that is not a number makes Float.parseFloat throw,
     * so amounts "50" and "" give a total of 50.0.
     */
    public String addMessage(String msg, ArrayMap<EditText, EditText> arrayNumberAndBoule) {
        String message = "\r\n" + msg;
        float total = 0f;
        for (int index = 0; index < arrayNumberAndBoule.size(); index++) {
            String number = arrayNumberAndBoule.keyAt(index).getText().toString();
            String amount = (arrayNumberAndBoule.get(arrayNumberAndBoule.keyAt(index)).getText().toString());
            message += number + " for  " + amount;
            total += !amount.equals("") ? Float.parseFloat(amount) : 0f;
        }
        message += getString(com.vallarel.playborlette.R.string.total_lottery) + " " + total;

        return message;

    }

    /**
     * Lists at most the first eleven rows (indices 0 to 10), one per line under a "--" line, but
     * totals every row. With 15 rows, 11 are shown and the total covers all 15.
     */
    public String addMessage(ArrayMap<EditText, EditText> arrayNumberAndBoule) {
        String message = "";
        String result = "\r\n";
        result += "--" + "\r\n";
        for (int index = 0; index < arrayNumberAndBoule.size(); index++) {
            String number = arrayNumberAndBoule.keyAt(index).getText().toString();
            String amount = (arrayNumberAndBoule.get(arrayNumberAndBoule.keyAt(index)).getText().toString());
            if (index <= 10) {
                message = result + number + " for  " + amount + "\r\n";
                result = message;
            }
            if (index > 10) {
                break;
            }
        }

        float total = 0f;
        for (int index = 0; index < arrayNumberAndBoule.size(); index++) {
            String amount = (arrayNumberAndBoule.get(arrayNumberAndBoule.keyAt(index)).getText().toString());
            total += !amount.equals("") ? Float.parseFloat(amount) : 0f;
        }
        message = result + "------------------" + "\r\n";
        message += getString(com.vallarel.playborlette.R.string.total_lottery) + " " + total;

        return message;
    }

    /**
     * Each click creates a new empty number field and a new empty amount field and hands them to
     * fillBoule as a one-row map, which adds the row and gives it focus.
     */
    View.OnClickListener buttonAddListener = new View.OnClickListener() {
        final private int i = 0;
        final private int j = 0;
        final private int k = 0;

        @SuppressLint({"ResourceType", "SetTextI18n"})
        public void onClick(View v) {
            ArrayMap<EditText, EditText> newRow = new ArrayMap<EditText, EditText>();
            newRow.put(new EditText(PlayLotto4.this.getContext()), new EditText(PlayLotto4.this.getContext()));
            fillBoule(newRow);
        }
    };


    View.OnClickListener buttonValidationListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Both the array and size are fixed at the row count when the button is clicked, and
            // the threads index by that count.
            final Intent[] intent = new Intent[PlayLotto4.this.arrayNumberAndBoule.size()];
            final int size = arrayNumberAndBoule.size();
            // The threads dial from this copy of the rows and through this activity, so a row
            // removed or the screen left while they run changes nothing.
            final ArrayMap<EditText, EditText> rowsToDial = new ArrayMap<>(arrayNumberAndBoule);
            final Activity activity = getActivity();

            // Without the permission this click only requests it, under request code 1000; no
            // dialog is shown and nothing is dialed until the button is clicked again.
            if (ActivityCompat.checkSelfPermission(PlayLotto4.this.getContext(),
                    Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {

                // No explanation needed, we can request the permission.

                PlayLotto4.this.requestPermissions(
                        new String[]{Manifest.permission.CALL_PHONE},
                        1000);
            } else {
                // Permission has already been granted
                String buffer = addMessage(PlayLotto4.this.arrayNumberAndBoule);
                // The summary is built from the live map at the moment of the click.
                final AlertDialog dialogBuilder = PlayLotto4.this.afficheDialogValidation(getString(com.vallarel.playborlette.R.string.message_info_mariage), buffer);

                PlayLotto4.this.cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogBuilder.dismiss();
                    }
                });
                PlayLotto4.this.validate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A row fails when its amount is empty or its number has fewer than four
                        // characters; a single failing row blocks every call.
                        boolean atLeastOneEmpty = false;
                        for (int j = 0; j < arrayNumberAndBoule.size(); j++) {
                            String numberForLottery = arrayNumberAndBoule.get(arrayNumberAndBoule.keyAt(j)).getText().toString();
                            String numberFor = arrayNumberAndBoule.keyAt(j).getText().toString();
                            if (numberForLottery.equals("") || numberFor.length() < 4) {
                                atLeastOneEmpty = true;
                                break;
                            }
                        }

                        if (atLeastOneEmpty == false) {

                            // One thread per entry; each places its call after idx * 3 seconds
                            for (int i = 0; i < size; i++) {
                                final int ownIndex = i;
                                new Thread() {
                                    public void run() {
                                        // Each thread walks every entry and sleeps 3 s after each
                                        // one, but it dials only when idx equals its ownIndex.
                                        // Thread i has therefore slept i * 3 s before its call:
                                        // with three rows the calls start at 0, 3 and 6 s, and
                                        // each thread keeps sleeping until it passes the last
                                        // index.
                                        for (int idx = 0; idx != size; idx++) {
                                            try {
                                                String number = rowsToDial.keyAt(idx).getText().toString();
                                                String montant = rowsToDial.get(rowsToDial.keyAt(idx)).getText().toString();
                                                // Only the row matching ownIndex is dialed, and only
                                                // if both of its fields are still non-empty in the
                                                // copied map.
                                                if (idx == ownIndex && !number.equals("") && !montant.equals("")) {
                                                    String uriStr = START_CODE + number + "*" + montant + END_CODE;
                                                    // Uri.encode leaves digits and "*" as they are but
                                                    // percent-encodes "#" as %23, so the URI holds the
                                                    // whole code as one phone number.
                                                    uriStr = String.format("tel:%s", Uri.encode(uriStr));
                                                    intent[idx] = new Intent(Intent.ACTION_CALL, Uri.parse(uriStr));
                                                    // ACTION_CALL starts the call directly, which is why
                                                    // the permission is checked before any thread is
                                                    // started.
                                                    activity.startActivity(intent[idx]);
                                                }
                                                sleep(3000);
                                            } catch (InterruptedException e) {
                                                // An interrupt only cuts the current 3 s wait short;
                                                // the loop goes on to the next index.
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }.start();/* end of the thread */
                            }
                        } else {
                            PlayLotto4.this.afficheDialog("Please correct to continue");
                        }
                        // The dialog closes in both branches, after any threads have been started
                        // or after the error dialog has been shown.
                        dialogBuilder.dismiss();
                    }

                });
                score++;
            }// End of the else statement to grant the permission
        }
    };

    /**
     * Hosts must implement this interface, as onAttach enforces.
     */
    public interface OnFragmentLotto4InteractionListener {
        void onFragmentLotto4Interaction(Uri uri);
    }


}
