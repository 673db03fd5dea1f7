/*
 * Builds a three-digit lottery entry screen: each row pairs a number field with an amount field,
 * and the pairs are kept in one map that also drives the on-screen rows. Rows come from the Add
 * button, from a dialog that adds the triples 000 to 999, or from a dialog that adds ten numbers
 * sharing a two-digit prefix or suffix; a row's trash button removes it from both the map and the
 * layout. A horizontal menu list opens those dialogs and can turn on copying the main amount into
 * new rows. Validation shows a summary with a total, checks every row, and then dials one phone
 * code per row, three seconds apart, on background threads.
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
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallarel.playborlette.R;
import com.vallarel.playborlette.adapter.MenuListAdapter;
import com.vallarel.playborlette.helpers.StartSnapHelper;
import com.vallarel.playborlette.interfaces.TextChangedListener;
import com.vallarel.playborlette.models.Menu;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PlayLotto3 extends Fragment  {

    Button buttonAdd;
    Button validate;
    Button cancel;
    Button btn_validation;
    LinearLayout container;

    /**
     * Each dialled code is START_CODE, the number, "*", the amount and END_CODE, so number 123
     * with amount 50 becomes "*883*1*123*50#".
     */
    public static final String START_CODE = "*883*1*";
    public static final String END_CODE = "#";
    /**
     * Length limit for number fields, both the main one and every added row; validation also
     * rejects numbers shorter than this, so a valid number has exactly three digits.
     */
    int maxLength = 3;
    EditText numberIn;
    EditText montantIn;
    /**
     * Maps each row's number field to its amount field; insertion order is also display order, and
     * the validation summary and the dialling both walk it by index.
     */
    ArrayMap<EditText, EditText> arrayNumberAndBoule;

    CheckBox id_same_amount_check;
    Button id_all_three;
    Button id_all_terminaison;

    private MenuListAdapter menuListAdapter;
    private List<Menu> menuList = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Static, so the count of opened validation dialogs is shared by every instance of this
     * fragment in the process.
     */
    static int score;
    /**
     * Starts as a detached, unchecked CheckBox made in prepareMenuData, so fillBoule can read it
     * before the menu's own checkbox has been looked up.
     */
    public CheckBox checkBoxMenuList;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.play_lotto3, container, false);
        numberIn = rootView.findViewById(R.id.textnumber);
        // The filter limits typing to three characters at once, before any other handler is
        // attached to the field.
        numberIn.setFilters( new InputFilter[]{ new InputFilter.LengthFilter(maxLength) });

        montantIn = rootView.findViewById(R.id.textamount);
        buttonAdd = rootView.findViewById(R.id.add);
        btn_validation = rootView.findViewById(R.id.validation);

        this.container = rootView.findViewById(R.id.container);

        arrayNumberAndBoule = new ArrayMap<EditText, EditText>();
        // The main input pair is the first map entry, so it is validated, summarised and dialled
        // like any added row, even though fillBoule never lays it out.
        arrayNumberAndBoule.put(numberIn, montantIn);

        numberIn.addTextChangedListener(new TextChangedListener<EditText>(montantIn, montantIn, maxLength) {
            public void onTextChanged(EditText target, Editable s) {
            }
        });

        recyclerView = rootView.findViewById(R.id.recycler_view_lotto3);

        // Horizontal, not reversed: the three menu entries scroll side by side.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        menuListAdapter = new MenuListAdapter(menuList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(menuListAdapter);

        StartSnapHelper startSnapHelper = new StartSnapHelper();
        startSnapHelper.attachToRecyclerView(recyclerView);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(),
                recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // Dispatch is by the id string each Menu was built with in prepareMenuData, so
                // those strings must stay in sync with these comparisons.
                Menu menu = menuList.get(position);

                if (menu.getIdelement().equals("id_all_terminaison")) {
                    launchDialogAllTerminaison();
                }
                if (menu.getIdelement().equals("id_all_three")) {
                    launchDialogAllThreee();
                }
                if (menu.getIdelement().equals("id_same_amount_check")) {
                    launchDialogAllSameAmount();
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        prepareMenuData();

        buttonAdd.setOnClickListener(buttonAddListener);
        btn_validation.setOnClickListener(buttonValidationListener);
        return rootView;
    }

    /**
     * Lays out one row per entry of the given map and merges each pair into the fragment's own
     * map, so callers build a throwaway map of fresh EditTexts and hand it here. Widths use
     * container.getWidth() / 3, which is only meaningful after the container has been laid out, as
     * it is by the time a button or dialog triggers this.
     */
    public void fillBoule(final ArrayMap<EditText, EditText> arrayNumberAndBoule) {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        for(int i=0; i<arrayNumberAndBoule.size();i++) {


            final EditText number = arrayNumberAndBoule.keyAt(i);

            // Only a single new row takes focus (the Add button case); batches of ten from the
            // dialogs leave focus where it was.
            if (arrayNumberAndBoule.size() == 1) {
                number.requestFocus();
            }
            number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            number.setInputType(InputType.TYPE_CLASS_NUMBER);

            number.setWidth(container.getWidth() / 3);

            final EditText amount = arrayNumberAndBoule.get(arrayNumberAndBoule.keyAt(i));

            // With the same-amount box checked, the main amount overwrites whatever amount the
            // caller set, so a dialog-made row with amount 20 shows the main amount instead.
            if(checkBoxMenuList.isChecked()) {
                amount.setText(montantIn.getText().toString());
            }

            amount.setInputType(InputType.TYPE_CLASS_NUMBER);
            amount.setWidth(container.getWidth() / 3);
            // put on an ArrayMap replaces the value for an existing key, but every key here is a
            // newly created EditText, so each call adds a row.
            this.arrayNumberAndBoule.put(number, amount);
            number.addTextChangedListener(new TextChangedListener<EditText>(number, amount, maxLength) {
                public void onTextChanged(EditText target, Editable s) {
                }
            });

            final Button remove = new Button(getContext());
            remove.setHeight(5);
            remove.setText(R.string.trash);
            remove.setPadding(5, 0, 25, 0);
            remove.setBackgroundColor(Color.RED);
            remove.setTextColor(Color.WHITE);
            remove.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.remove_icon, 0, 0, 0);
            remove.setWidth(container.getWidth() / 3);

            final RelativeLayout mainRelativeLayout = new RelativeLayout(getContext());
            // The row is as tall as the Add button, read at call time, with a 15-pixel gap above
            // it.
            RelativeLayout.LayoutParams mainRelativeLayoutParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    buttonAdd.getHeight());

            mainRelativeLayoutParam.setMargins(0,15,0,0);

            AddButtonLayout(number, RelativeLayout.ALIGN_PARENT_LEFT);
            // For a freshly created field that has not been laid out, getLeft, getTop and
            // getBottom are 0, so the amount gets a left margin of one third of the container
            // width and sits in the middle column.
            AddButtonLayout(amount, 0, number.getLeft() + container.getWidth() / 3, number.getTop(),
                    11, number.getBottom());
            AddButtonLayout(remove, RelativeLayout.ALIGN_PARENT_RIGHT);

            mainRelativeLayout.addView(number);
            mainRelativeLayout.addView(amount);
            mainRelativeLayout.addView(remove);

            this.container.addView(mainRelativeLayout, mainRelativeLayoutParam);

            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Child 0 is the number field because it was added to the row first; it is the
                    // map key, so removing it drops the pair from validation and dialling as well.
                    LinearLayout parent = (LinearLayout) mainRelativeLayout.getParent();
                    EditText textToDelete = (EditText) mainRelativeLayout.getChildAt(0);
                    PlayLotto3.this.arrayNumberAndBoule.remove(textToDelete);
                    parent.removeView(mainRelativeLayout);
                    listAllAddView();
                }
            });

            listAllAddView();
        }
    }

    private void listAllAddView() {
        int getCountChild = this.container.getChildCount();
        for(int counter=0;counter<getCountChild;counter++){
            View getChildrenView = this.container.getChildAt(counter);
        }
    }

    /**
     * Gives a view wrap-content RelativeLayout parameters with the given margins and a single
     * layout rule; the two-argument form uses zero margins.
     */
    private void AddButtonLayout(View editText, int ruleAny, int left, int top, int right, int bottom) {
        RelativeLayout.LayoutParams formEdittext = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        formEdittext.setMargins(left, top , right, bottom);
        formEdittext.addRule(ruleAny);
        editText.setLayoutParams(formEdittext);
    }

    private void AddButtonLayout(View editText, int ruleAny) {
        AddButtonLayout(editText, ruleAny,0, 0, 0, 0);
    }

    /**
     * Shows a message with a single OK button as its view; an empty title falls back to the
     * default error title string.
     */
    public void afficheDialog(String message, String title) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title.isEmpty() ?getString(R.string.oops_lotto3) : title);
        builder.setMessage(message);

        final Button buttonOK = new Button(getContext());
        buttonOK.setText(R.string.strOK);
        builder.setView(buttonOK);

        final AlertDialog dialogBuilder = builder.create();
        dialogBuilder.show();

        // The listener is attached after show(), which still works because the button is only
        // clicked later; OK just dismisses.
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
            }
        });
    }

    /**
     * Shows a confirmation dialog and stores its Submit and Cancel buttons in the validate and
     * cancel fields, so the caller must call this before attaching listeners to those fields.
     */
    public  AlertDialog afficheDialogValidation(String message, @Nullable String listToValidate) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.confirmation_lotto3);

        final AlertDialog dialogBuilder = builder.create();

        View dialogView = getLayoutInflater().inflate(R.layout.dialog_validation, null);
        TextView tv = dialogView.findViewById(R.id.id_message);
        validate = dialogView.findViewById(R.id.buttonSubmit);
        cancel = dialogView.findViewById(R.id.buttonCancel);

        String msgNote = message + "\r\n";
        // The message sits on its own line, followed by the list text if there is any.
        tv.setText(listToValidate.isEmpty() ? msgNote : msgNote + listToValidate);

        dialogBuilder.setView(dialogView);
        dialogBuilder.show();

        return dialogBuilder;
    }

    /**
     * Builds the confirmation text: one "number for  amount" line per row, then a rule and the
     * total of all amounts. With rows 123 for 50 and 456 for an empty amount, the lines are "123
     * for  50" and "456 for  ", and the total is 50.0, because an empty amount counts as 0 and
     * Float concatenation prints a decimal.
     */
    public String addMessage(final ArrayMap<EditText, EditText> numberAndBoule) {

        float total = 0;

        EditText eleEditTextKey;
        EditText eleEditTextValue;
        String msg = "\r\n--\r\n";
        String stramount;
        String strNumber;

        for (int i = 0; i < numberAndBoule.size(); i++) {

            eleEditTextKey = numberAndBoule.keyAt(i);
            strNumber = eleEditTextKey.getText().toString();
            eleEditTextValue = numberAndBoule.get(numberAndBoule.keyAt(i));
            stramount = eleEditTextValue.getText().toString();
            // Indexes 0 through 10 are listed, so at most eleven rows appear; the loop stops at
            // index 11, but the total below still covers every row.
            if (i <= 10) {
                msg = msg + strNumber + " for  " + stramount + "\r\n";
            }
            if (i > 10) {
                break;
            }
        }
        for (int i = 0; i < numberAndBoule.size(); i++) {
            stramount = numberAndBoule.get(numberAndBoule.keyAt(i)).getText().toString();
            // Any non-empty amount must parse as a float; blank counts as zero.
            total += stramount.equals("")?0:Float.parseFloat(stramount);
        }
        msg += "------------------\r\n";
        msg += getString(R.string.total_lottery) + " " + total;

        return msg;
    }

    /**
     * Rebuilds the three menu entries; their id strings are the keys matched in the click handler,
     * and only the third carries a checkbox id.
     */
    private void prepareMenuData() {

        checkBoxMenuList = new CheckBox(getContext());
        menuList.clear();
        Menu menu = new Menu(getString(R.string.all_paire_lotto3), "id_all_three");
        menu.setImageIcon(getContext().getResources().getDrawable(R.mipmap.same));

        menuList.add(menu);

        menu = new Menu(getString(R.string.all_terminate_lotto3), "id_all_terminaison");
        menu.setImageIcon(getContext().getResources().getDrawable(R.mipmap.end_by));

        menuList.add(menu);

        menu = new Menu(getString(R.string.same_amount),"id_same_amount_check");
        getContext().getResources().getDrawable(R.mipmap.same_amount);
        menu.setTitle(getString(R.string.same_amount));
        menu.setIdCheckBox("id_same_amount_check");

        menuList.add(menu);
    }

    /**
     * Depth-first walk that collects every EditText inside the given group, recursing into nested
     * groups; an EditText is never searched further because it is not a ViewGroup.
     */
    private HashSet<EditText> traverseEditTexts(ViewGroup v) {
        HashSet<EditText> hashEditText = new HashSet<EditText>();

        for ( int i = 0; i < v.getChildCount(); ++i )
        {
            View child = v.getChildAt( i );

            if ( child instanceof EditText )
                hashEditText.add((EditText) child);
            else if ( child instanceof ViewGroup )
                hashEditText.addAll(traverseEditTexts( (ViewGroup) child ));
        }
        return hashEditText;
    }

    private void launchDialogAllSameAmount() {

        // Replaces the placeholder checkbox with the one shown in the menu list, so later
        // fillBoule calls copy the main amount whenever that box is checked.
        checkBoxMenuList = recyclerView.findViewById(R.id.id_check_box);
    }

    /**
     * Dialog that adds the ten triples 000, 111, through 999, all with one amount.
     */
    private void launchDialogAllThreee() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.all_paire_lotto3_info);

        final AlertDialog dialogBuilder = builder.create();

        View dialogView = getLayoutInflater().inflate(R.layout.dialog_all_three, null);
        final EditText edt = dialogView.findViewById(R.id.id_all_three_amount);
        TextView numbersText = dialogView.findViewById(R.id.id_all_three_number_text);
        Button validate = dialogView.findViewById(R.id.buttonSubmit);
        Button cancel = dialogView.findViewById(R.id.buttonCancel);

        // String concatenation, not addition: i + i + i after a String yields "000", "111", and so
        // on, so the text ends with " 000 111 222 ... 999".
        String txtDescription = getString(R.string.add_three_paire);
        for (int i=0;i<10;i++) {
            txtDescription += " " + i + i + i;
        }
        numbersText.setText(txtDescription);

        cancel.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
            }
        }));

        validate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String strAmount = edt.getText().toString();
                ArrayMap<EditText, EditText> hashEditText = new ArrayMap<>();

                // With no amount the dialog stays open and an error dialog is shown on top of it.
                if (!strAmount.isEmpty()) {

                    // Only index 0 runs here: 000 fills the main input pair if its number is
                    // empty; otherwise it becomes a new row like the others.
                    for (int i=0;i<(1);i++) {
                        if(numberIn.getText().toString().isEmpty()) {
                            numberIn.setText("" + i + i + i);
                            montantIn.setText(strAmount);
                        }else {
                            EditText editText = new EditText(getContext());
                            editText.setText("" + i + i + i);
                            EditText amountText = new EditText(getContext());
                            amountText.setText(strAmount);
                            hashEditText.put(editText, amountText);
                        }

                    }
                    // Triples 111 to 999 always become new rows, giving nine or ten rows in this
                    // call.
                    for (int i=1;i<10;i++) {
                        EditText editText = new EditText(getContext());
                        editText.setText(""+i+i+i);
                        EditText amountText = new EditText(getContext());
                        amountText.setText(strAmount);
                        hashEditText.put(editText, amountText);
                    }
                    // Adds the new rows to the screen and the shared map; the dialog closes only
                    // on this path.
                    fillBoule(hashEditText);
                    dialogBuilder.dismiss();

                } else {

                    afficheDialog(getString(R.string.error_amount_blank), getString(R.string.txt_error_info));
                }
            }
        });
        dialogBuilder.setView(dialogView);
        dialogBuilder.show();
    }

    /**
     * Dialog that adds ten three-digit numbers around a two-digit entry: with "start" checked, 12
     * gives 120 to 129; with "end" checked, it gives 012 to 912.
     */
    private void launchDialogAllTerminaison() {
        final ArrayList<String> listCheckBoxAlreadyChecked = new ArrayList<>();
        final EditText editTextNumber1;
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.all_three_terminaison);

        final AlertDialog dialogBuilder = builder.create();

        View dialogView = getLayoutInflater().inflate(R.layout.dialog_all_end_by_1_9, null);
        final EditText edt = dialogView.findViewById(R.id.id_all_end_by_amount);
        editTextNumber1 = dialogView.findViewById(R.id.id_number_start_end);
        editTextNumber1.requestFocus();
        editTextNumber1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        final TextView numbersText = dialogView.findViewById(R.id.id_all_end_by_1_9_number_text);

        final CheckBox checkbox_start = dialogView.findViewById(R.id.check_start);
        final CheckBox checkbox_end = dialogView.findViewById(R.id.checkend);

        listCheckBoxAlreadyChecked.add("check_start");
        listCheckBoxAlreadyChecked.add("checkend");

        // Checking one box unchecks the other, so at most one is checked at a time.
        CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                switch (compoundButton.getId()) {
                    case R.id.check_start:
                        if(isChecked) {
                            checkbox_end.setChecked(false);
                        }
                        break;
                    case R.id.checkend:
                        if(isChecked){
                            checkbox_start.setChecked(false);
                        }
                        break;
                }
            }
        };
        // A click that unchecks a box checks it again, so once a box is chosen it cannot be
        // cleared directly, only replaced by checking the other box.
        View.OnClickListener viewClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if(!checkBox.isChecked()){
                    checkBox.setChecked(true);
                }
            }
        };
        checkbox_start.setOnCheckedChangeListener(checkListener);
        checkbox_end.setOnCheckedChangeListener(checkListener);
        checkbox_start.setOnClickListener(viewClick);
        checkbox_end.setOnClickListener(viewClick);

        Button validate = dialogView.findViewById(R.id.buttonSubmit);
        Button cancel = dialogView.findViewById(R.id.buttonCancel);

        // Live preview of the ten numbers that will be added, shown only once both digits are
        // typed.
        TextChangedListener textWatcher = new TextChangedListener<EditText>(null, editTextNumber1, 2) {
            @Override
            public void onTextChanged(EditText target, Editable s) {
                String txtDescription = "";
                // When both digits are present, the direction not in use is disabled and focus
                // moves to the amount field; with one digit the preview is cleared, and only an
                // empty field re-enables both boxes.
                if(editTextNumber1.getText().toString().length() == 2) {
                    txtDescription = getString(R.string.txt_add_number) + " \r\n";
                    for (int i = 0; i < 10; i++) {

                        if (checkbox_start.isChecked()) {
                            txtDescription += " " + editTextNumber1.getText().toString() + i ;
                            checkbox_end.setEnabled(false);
                        }else if (checkbox_end.isChecked()){
                            txtDescription += " " + i + editTextNumber1.getText().toString();
                            checkbox_start.setEnabled(false);
                        }
                    }
                    edt.requestFocus();
                }else if (editTextNumber1.getText().toString().length() == 0) {
                    checkbox_end.setEnabled(true);
                    checkbox_start.setEnabled(true);
                }
                numbersText.setText(txtDescription);
            }
        };

        editTextNumber1.addTextChangedListener(textWatcher);
        cancel.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
            }
        }));

        validate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String strNumberStartEnd = editTextNumber1.getText().toString();
                String strAmount = edt.getText().toString();
                ArrayMap<EditText, EditText> hashEditText = new ArrayMap<>();

                // Both the digits and the amount must be present. A single digit is accepted here,
                // but it yields two-digit numbers such as 10 to 19, which the final validation
                // rejects as shorter than three.
                if (!strNumberStartEnd.isEmpty() && !strAmount.isEmpty()) {
                    EditText editText = null;
                    EditText amountText = null;
                    // Only index 0 runs here: it fills the main pair if its number is empty;
                    // otherwise it becomes a new row.
                    for (int i=0;i<(1);i++) {
                        if(numberIn.getText().toString().isEmpty()) {
                            if(checkbox_start.isChecked()) {
                                numberIn.setText(strNumberStartEnd + i );
                                montantIn.setText(strAmount);
                            }else if (checkbox_end.isChecked()){
                                // int + String concatenates, so 0 and "12" give "012".
                                numberIn.setText(i + strNumberStartEnd);
                                montantIn.setText(strAmount);
                            }
                        }else {
                            if (checkbox_start.isChecked()) {
                                editText = new EditText(getContext());
                                editText.setText(strNumberStartEnd + i);
                                amountText = new EditText(getContext());
                                amountText.setText(strAmount);
                            } else if (checkbox_end.isChecked()) {
                                editText = new EditText(getContext());
                                editText.setText(i + strNumberStartEnd);
                                amountText = new EditText(getContext());
                                amountText.setText(strAmount);
                            }
                            hashEditText.put(editText, amountText);
                        }
                    }
                    // Digits 1 to 9 always become new rows in the chosen direction.
                    for (int i=1;i<10;i++) {
                        if (checkbox_start.isChecked()) {
                            editText = new EditText(getContext());
                            editText.setText(strNumberStartEnd + i);
                            amountText = new EditText(getContext());
                            amountText.setText(strAmount);
                        } else if (checkbox_end.isChecked()) {
                            editText = new EditText(getContext());
                            editText.setText(i + strNumberStartEnd);
                            amountText = new EditText(getContext());
                            amountText.setText(strAmount);
                        }
                        hashEditText.put(editText, amountText);
                    }
                    fillBoule(hashEditText);
                    dialogBuilder.dismiss();

                } else {

                    // The empty-number message takes priority; when only the amount is missing,
                    // the error dialog uses that same message as its title.
                    if(strNumberStartEnd.isEmpty()) {
                        afficheDialog(getString(R.string.need_to_fill_number), getString(R.string.txt_error_info));
                    }else {
                        afficheDialog(getString(R.string.error_amount_blank), getString(R.string.error_amount_blank));
                    }
                }
            }
        });
        dialogBuilder.setView(dialogView);
        dialogBuilder.show();
    }

    /**
     * Adds one empty row; because the map passed to fillBoule has size one, the new number field
     * takes focus.
     */
    View.OnClickListener buttonAddListener = new View.OnClickListener() {
        @SuppressLint({"ResourceType", "SetTextI18n"})
        @Override
        public void onClick(View view) {
            ArrayMap<EditText, EditText> hashEditText = new ArrayMap<EditText, EditText>();
            hashEditText.put(new EditText(getContext()), new EditText(getContext()));
            fillBoule(hashEditText);
        }
    };

    /**
     * Summarises, confirms and then dials one code per row.
     */
    View.OnClickListener buttonValidationListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Size, rows and activity are captured now; the call threads below index this copy of
            // the map, so a row removed or the screen left while they run changes nothing.
            final Intent[] intent = new Intent[arrayNumberAndBoule.size()];
            final int size = arrayNumberAndBoule.size();
            final ArrayMap<EditText, EditText> rowsToDial = new ArrayMap<>(arrayNumberAndBoule);
            final Activity activity = getActivity();

            // Without CALL_PHONE the tap only requests it, with request code 1000, and nothing is
            // shown or dialled; a later tap goes on to the confirmation once permission is
            // granted.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) !=
                    PackageManager.PERMISSION_GRANTED) {
                String[] permission = {Manifest.permission.CALL_PHONE};
                requestPermissions(permission, 1000);
            } else {

                // The summary is taken from the live map at this moment.
                String msg = addMessage(arrayNumberAndBoule);

                final AlertDialog dialogBuilder = afficheDialogValidation(getString(R.string.message_info_mariage), msg);

                // These fields were just set by afficheDialogValidation, so the listeners go onto
                // this dialog's own buttons.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogBuilder.dismiss();
                    }
                });

                validate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        boolean boolTextBlank = false;
                        for (int i=0;i<arrayNumberAndBoule.size(); i++) {
                            String amount = arrayNumberAndBoule.get(arrayNumberAndBoule.keyAt(i)).getText().toString();
                            String number = arrayNumberAndBoule.keyAt(i).getText().toString();

                            // Every row of the live map needs a non-empty amount and a three-digit
                            // number; one bad row blocks all dialling.
                            if(amount.equals("") || number.length() < 3 ) {
                                boolTextBlank = true;
                                break;
                            }
                        }
                        if (!boolTextBlank) {
                            // One thread per row in the snapshot taken at the first tap, not in
                            // the map as it stands at Submit time.
                            for (int j = 0; j < size; j++) {

                                final int ownIndex = j;
                                // Each thread dials only its own entry, after waiting 3 seconds per preceding entry
                                Thread thread = new Thread() {
                                    public void run() {
                                        // Each thread sleeps 3 seconds on every index, so thread j
                                        // dials about 3*j seconds after start; with three rows,
                                        // the calls go out at roughly 0, 3 and 6 seconds, and
                                        // every thread runs for about 3*size seconds.
                                        for (int i = 0; i != size; i++) {

                                            try {
                                                String strNumber = rowsToDial.keyAt(i).getText().toString();
                                                String strAmount = rowsToDial.get(rowsToDial.keyAt(i)).getText().toString();

                                                // Blank rows are skipped here too, without shifting
                                                // the other threads' timing.
                                                if (i == ownIndex && (!strNumber.equals("") && !strAmount.equals(""))) {
                                                    String text = START_CODE + strNumber + "*" + strAmount + END_CODE;
                                                    // Uri.encode percent-encodes the trailing '#', so it
                                                    // reaches the dialer as part of the number instead
                                                    // of being read as a URI fragment.
                                                    Uri u = Uri.parse(String.format("tel:%s", Uri.encode(text)));
                                                    intent[ownIndex] = new Intent(Intent.ACTION_CALL, u);
                                                    activity.startActivity(intent[ownIndex]);
                                                }
                                                // An interrupt ends only the current wait; the loop
                                                // moves on to the next index.
                                                sleep(3000);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                };
                                thread.start();
                            }
                        } else {
                            // Even on this error path the confirmation dialog is dismissed below,
                            // so the user must tap validation again after fixing the rows.
                            afficheDialog("Please correct to continue", "Error");
                        }
                        dialogBuilder.dismiss();
                    }
                });
                // Counts confirmation dialogs shown, whether or not anything is dialled.
                score++;
            }
        }
    };
}
