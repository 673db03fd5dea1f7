/*
 * Lets the user enter two-part numbers of the form "12x34", each with an amount, in rows that the
 * Add button appends and the Trash buttons remove. After a confirmation dialog it dials one USSD
 * call per row. arrayNumberAndBoule is the shared state: it maps each number field to its amount
 * field, starts with the two fields from the layout, and fillBoule adds every later row to it and
 * to the container. A horizontal menu above the rows opens dialogs that act on the complete
 * entries. One expands them into digit-reversed variants and appends those as new rows here. The
 * other hands them to PlayLotto4 through its fields and fillBoule. Dialing needs the CALL_PHONE
 * permission, shows a summary built by addMessage, and then runs background threads spaced 3 s
 * apart.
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
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallarel.playborlette.R;
import com.vallarel.playborlette.adapter.MenuListAdapter;
import com.vallarel.playborlette.interfaces.TextChangedListener;
import com.vallarel.playborlette.models.Menu;

import java.util.ArrayList;
import java.util.List;

/**
 * The host must implement OnFragmentInteractionListener or onAttach throws. The menu actions and
 * the dial flow all read and write arrayNumberAndBoule, and fillBoule keeps each row it shows in
 * container paired in that map.
 */
public class PlayMariage extends android.support.v4.app.Fragment {

    /**
     * Number field of the first row, taken from the layout. It is capped at maxLength and
     * formatted by the separator watcher set up in onCreateView.
     */
    EditText numberIn;
    /**
     * Amount field paired with numberIn as the first entry of arrayNumberAndBoule.
     */
    EditText montantIn;
    /**
     * Row list: fillBoule appends one RelativeLayout per added pair, and that row's Trash button
     * removes it again.
     */
    LinearLayout container;
    /**
     * Prefix of each USSD string. The dialing thread builds START_CODE, then the digits, then "*",
     * then the amount, then END_CODE.
     */
    public static final String START_CODE = "*882*2*";
    public static final String MIDDLE = "2";
    public static final String END_CODE = "#";
    Button buttonAdd;
    Button btn_validation;
    public int counterExecution = 0;
    /**
     * Buttons of the dialog last opened by afficheDialogValidation. The validation listener
     * attaches its handlers to them right after that call returns.
     */
    Button validate, cancel;
    /**
     * Read by launchDialogAllLotto4 to choose between arrangement mode and plain mode.
     * prepareMenuData creates an unchecked CheckBox if none is set yet, and checkCheckBoxState
     * replaces it with the view found under the recycler view.
     */
    public CheckBox checkBoxMenuList;
    /**
     * Five characters fit exactly "NNxNN", which is why complete entries are tested with length ==
     * 5 throughout.
     */
    int maxLength = 5;
    private List<Menu> menuList = new ArrayList<Menu>();
    private MenuListAdapter menuListAdapter;
    /**
     * Keys are number fields and values their amount fields. ArrayMap keeps keys in hash code
     * order, so index 0 and every index loop here follow the EditText hash codes rather than the
     * order the rows were added.
     */
    public ArrayMap<EditText, EditText> arrayNumberAndBoule;
    /**
     * Shared by getInstance and by launchDialogAllMariage, which routes its new rows through this
     * instance.
     */
    private static PlayMariage instance = null;
    private RecyclerView recyclerView;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private OnFragmentInteractionListener mListener;


    /**
     * Creates the fragment once and hands back the same object afterwards. The arguments bundle is
     * replaced on every call, so the parameters passed last are the ones kept.
     */
    public static synchronized PlayMariage getInstance(String param1, String param2) {
        if (instance == null) {
            instance = new PlayMariage();
        }
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The type is checked before the host is stored, so a host without the interface fails
        // when the fragment attaches instead of at some later use.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the host it was detached from.
        mListener = null;
    }

    public PlayMariage() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.play_mariage, container, false);
        numberIn = rootView.findViewById(R.id.textnumber);
        numberIn.requestFocus();
        montantIn = rootView.findViewById(R.id.textamount);
        buttonAdd = rootView.findViewById(R.id.add);
        // The same five-character cap that fillBoule puts on every added number field.
        numberIn.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        btn_validation = rootView.findViewById(R.id.validation);
        this.container = rootView.findViewById(R.id.container);
        // Rebuilt on each onCreateView with only the first row, so rows added to an earlier view
        // are not carried into the new one.
        arrayNumberAndBoule = new ArrayMap<EditText, EditText>();
        arrayNumberAndBoule.put(numberIn, montantIn);
        recyclerView = rootView.findViewById(R.id.recycler_view_mariage);
        // Horizontal strip holding the three items that prepareMenuData adds.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        menuListAdapter = new MenuListAdapter(menuList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(menuListAdapter);

        // Dispatches on the clicked item's id string, so these strings must match the ones set in
        // prepareMenuData.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Menu menu = menuList.get(position);
                boolean atLeastOne = false;
                // Looks for any entry with a full five-character number. Only that check gates the
                // lotto4 dialog; the amount is not looked at here.
                for (int i1 = 0; i1 < arrayNumberAndBoule.size(); i1++) {
                    String number = arrayNumberAndBoule.keyAt(i1).getText().toString();
                    if (!arrayNumberAndBoule.keyAt(i1).getText().toString().isEmpty() && arrayNumberAndBoule.keyAt(i1).getText().toString().length() == 5) {
                        atLeastOne = true;

                    }
                }
                if (menu.getIdelement().equals("id_all_loto4")) {

                    if (atLeastOne) {
                        launchDialogAllLotto4();
                    } else {
                        afficheDialog(getString(R.string.error_add), getString(R.string.error_add));
                    }

                }
                // This item only refreshes checkBoxMenuList. Its checked state is read later, when
                // launchDialogAllLotto4 builds its preview and handles submit.
                if (menu.getIdelement().equals("id_check_box")) {

                    checkCheckBoxState();
                }
                if (menu.getIdelement().equals("id_all_mariage")) {

                    boolean atLeastOneComplete = false;
                    // Same test as atLeastOne above, repeated for this branch, so the mariage
                    // dialog opens only when some entry is complete.
                    for (int i1 = 0; i1 < arrayNumberAndBoule.size(); i1++) {
                        String number = arrayNumberAndBoule.keyAt(i1).getText().toString();
                        if (!arrayNumberAndBoule.keyAt(i1).getText().toString().isEmpty() && arrayNumberAndBoule.keyAt(i1).getText().toString().length() == 5) {
                            atLeastOneComplete = true;

                        }
                    }
                    if (atLeastOneComplete) {
                        launchDialogAllMariage();

                    } else {
                        afficheDialog(getString(R.string.error_add), getString(R.string.info));
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // The flag belongs to the instance, so the three menu items are added once per instance,
        // also to one the system recreates. The instance from getInstance keeps menuList, and
        // running prepareMenuData on every onCreateView would duplicate the items.
        if (counterExecution == 0) {
            prepareMenuData();
            counterExecution = 1;
        }
        // Watcher on the first row. fillBoule attaches an identical one to each number field it
        // adds.
        numberIn.addTextChangedListener(new TextChangedListener<EditText>(numberIn, montantIn, maxLength) {
            // Length seen at the end of the previous pass. It starts at 0 for an empty field.
            int count = 0;

            @Override
            public void onTextChanged(EditText target, Editable s) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Insert the "x" separator after two digits, and drop it again when deleting back
                if (count <= numberIn.getText().toString().length() && numberIn.getText().toString().length() == 2) {
                    // setText re-enters afterTextChanged. The nested pass sees length 3, matches
                    // neither branch and only updates count.
                    numberIn.setText(numberIn.getText().toString() + "x");
                    int pos = numberIn.getText().length();
                    // The caret is moved past the inserted "x", so the next digit lands after it.
                    numberIn.setSelection(pos);
                } else if (count >= numberIn.getText().toString().length() && numberIn.getText().toString().length() == 2) {
                    // Deleting back to two characters also drops the second digit. "12x" becomes
                    // "12" with count 3, only this branch matches, and the field ends as "1".
                    numberIn.setText(numberIn.getText().toString().substring(0, numberIn.getText().toString().length() - 1));
                    int pos = numberIn.getText().length();
                    numberIn.setSelection(pos);
                }

                // Recorded after every edit, so the next pass can tell growing (count <= length)
                // from shrinking (count >= length). Typing "1", "2", "3", "4" gives "1", "12x",
                // "12x3", "12x34".
                count = numberIn.getText().toString().length();
            }

        });

        buttonAdd.setOnClickListener(buttonAddListener);
        btn_validation.setOnClickListener(buttonValidationListener);
        return rootView;
    }

    /**
     * Previews the permutations of every complete entry beside a single amount field. On submit it
     * appends one new row per permutation, each with that amount.
     */
    private void launchDialogAllMariage() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(R.string.title_each_mariage);
        final AlertDialog dialogBuilder = dialog.create();
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_all_mariage, null);
        // Amount typed in the dialog. Its text is read only when submit is pressed.
        final EditText edt = dialogView.findViewById(R.id.id_all_mariage_amount);
        String totalValue = edt.getText().toString();
        edt.requestFocus();
        // The static instance. When this fragment came from getInstance it is this same object, so
        // the new rows land in its container and in its map.
        final PlayMariage playMariage = PlayMariage.getInstance("tati", "tati");
        TextView numbersText = dialogView.findViewById(R.id.id_all_mariage_number_text);
        Button validate = dialogView.findViewById(R.id.buttonSubmit);
        Button cancel = dialogView.findViewById(R.id.buttonCancel);
        int lengthOfRows = 0;
        String txtDescription = getString(R.string.each_mariage_message) + "\r\n";
        String allnumber = "";
        int length = arrayNumberAndBoule.size();
        ArrayList<String> gridNumber = new ArrayList<String>();

        ArrayList<String> extractionDesLotto4VbleInActivity = new ArrayList<String>();
        for (int i = 0; i < arrayNumberAndBoule.size(); i++) {

            // Only complete "NNxNN" entries are permuted; empty or half typed rows are left out.
            if (arrayNumberAndBoule.keyAt(i).getText().toString().length() == 5)
                gridNumber.add(arrayNumberAndBoule.keyAt(i).getText().toString());
        }
        // Example: entries "12x34" and "56x78" give six strings, three per entry, in that order.
        final ArrayList<String> globalList = playMariage.fillPermutationOfMariage(gridNumber);
        for (int i1 = 0; i1 < globalList.size(); i1++) {
            String number = globalList.get(i1);
            // Preview text: the message line, then each permutation preceded by a space.
            txtDescription += " " + number;

        }

        numbersText.setText(txtDescription);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialogBuilder.dismiss();
            }
        });
        validate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> extractionNumberInVbleInActivity = new ArrayList<String>();
                ArrayList<String> extractionBouleInVbleInActivity = new ArrayList<String>();
                // This map is not the field. fillBoule copies its pairs into the field and builds
                // a row for each pair.
                ArrayMap<EditText, EditText> mariageNumberAndBoule = new ArrayMap<EditText, EditText>();
                String loopMontant = edt.getText().toString();
                String number = "";
                // A blank amount leaves the map empty, so fillBoule adds no rows while the error
                // dialog shows, and this dialog still closes.
                if (!loopMontant.equals("")) {
                    for (int i1 = 0; i1 < globalList.size(); i1++) {
                        number = globalList.get(i1);
                        EditText editText = new EditText(getContext());
                        editText.setText(number);
                        EditText amountText = new EditText(getContext());
                        amountText.setText(loopMontant);
                        // Each permutation gets new EditText objects as keys, so repeated strings
                        // still become separate rows. For example, "11x22" yields "11x22" again as
                        // its first variant.
                        mariageNumberAndBoule.put(editText, amountText);
                    }

                } else {
                    afficheDialog(getString(R.string.error_amount_blank), getString(R.string.error_amount_blank));
                }
                // fillBoule also puts every pair into arrayNumberAndBoule. The added rows then
                // count as entries for later menu actions and for dialing.
                playMariage.fillBoule(mariageNumberAndBoule);
                dialogBuilder.dismiss();
            }
        });
        dialogBuilder.setView(dialogView);
        dialogBuilder.show();
    }

    /**
     * Returns three variants for each "AxB" entry: A reversed with B, both halves reversed, and A
     * with B reversed. "12x34" yields "21x34", "21x43" and "12x43". The entry itself is not
     * included. Each entry needs text after its "x", or the [1] index throws.
     */
    private ArrayList<String> fillPermutationOfMariage(ArrayList<String> gridNumbers) {
        ArrayList<String> global = new ArrayList<>();
        for (int i = 0; i < gridNumbers.size(); i++) {
            String number1 = gridNumbers.get(i).split("x")[0];
            String number2 = gridNumbers.get(i).split("x")[1];
            int numberLength = number1.length();
            global.add(rever(number1) + "x" + number2);
            global.add(rever(number1) + "x" + rever(number2));
            global.add(number1 + "x" + rever(number2));
        }
        return global;
    }

    /**
     * Looks up the view with id id_check_box below the recycler view and stores it in
     * checkBoxMenuList, replacing the placeholder made in prepareMenuData.
     */
    private void checkCheckBoxState() {
        checkBoxMenuList = recyclerView.findViewById(R.id.id_check_box);
    }

    /**
     * Shows message under header, or under the oops string when header is empty. The dialog's only
     * view is an OK button that dismisses it. Note that the message comes first in the argument
     * order.
     */
    public void afficheDialog(String message, String header) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(header.isEmpty() ? getString(R.string.oops) : header);
        alertDialog.setMessage(message);
        Button btn_button = new Button(getContext());
        btn_button.setText(R.string.strOK);
        alertDialog.setView(btn_button);
        final AlertDialog dialogBuilder = alertDialog.create();
        dialogBuilder.show();

        // The listener is set after show() and only needs dialogBuilder, which exists by then.
        btn_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
            }
        });
    }

    /**
     * Appends the three menu items in display order: lotto4, check box, mariage. Their id strings
     * are what the click listener matches on. Each call adds three more items to menuList.
     */
    private void prepareMenuData() {
        // Gives launchDialogAllLotto4 an unchecked box to read when the check box item was never
        // tapped.
        if (checkBoxMenuList == null) {
            checkBoxMenuList = new CheckBox(getContext());
        }
        Menu menu = new Menu(getString(R.string.all_lotto4), "id_all_loto4");
        menu.setImageIcon(getContext().getResources().getDrawable(R.mipmap.lotto4));
        menuList.add(menu);

        menu = new Menu("", "id_check_box");
        menu.setTitle(getString(R.string.all_possibility_lotto4));
        menu.setIdCheckBox("id_status");
        menuList.add(menu);

        menu = new Menu(getString(R.string.mariage4), "id_all_mariage");
        menu.setImageIcon(getContext().getResources().getDrawable(R.mipmap.mariage));
        menu.setTitle(getString(R.string.all_mariage));
        menuList.add(menu);
    }

    /**
     * Previews the complete entries in one of two modes and, on submit, sends them with one amount
     * to PlayLotto4. The first resulting number goes into PlayLotto4's main fields and the others
     * become extra rows through its fillBoule.
     */
    public void launchDialogAllLotto4() {
        // Only the entry at index 0 is checked here. The loops below use only complete "NNxNN"
        // entries, so empty or half typed rows are left out.
        if (!arrayNumberAndBoule.keyAt(0).getText().toString().isEmpty()) {
            final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setTitle(R.string.lotto4_with);
            final AlertDialog dialogBuilder = dialog.create();

            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_all_lotto4, null);
            final EditText edt = dialogView.findViewById(R.id.id_all_lotto4_amount);
            final String totalValue = edt.getText().toString();
            edt.requestFocus();
            // PlayLotto4's static instance receives the numbers. Its numberInLotto4 and
            // montantInLotto4 fields are written directly on submit, so they must be set by then.
            final PlayLotto4 playlotto4 = PlayLotto4.getInstance("tati", "tati");
            TextView numbersText = dialogView.findViewById(R.id.id_all_lotto4_number_text);
            Button validate = dialogView.findViewById(R.id.buttonSubmitLotto4);
            Button cancel = dialogView.findViewById(R.id.buttonCancelLotto4);
            int lengthOfRows = 0;
            String txtDescription = getString(R.string.will_play_lotto4) + "\r\n";
            String allnumber = "";
            int length = arrayNumberAndBoule.size();
            ArrayList<String> gridNumber = new ArrayList<String>();
            ArrayList<String> gridBoule = new ArrayList<String>();
            ArrayList<String> extractionDesLotto4VbleInActivity = new ArrayList<String>();
            // Checked means the split halves of every complete entry go to PlayLotto4's arrangement.
            // Unchecked means each complete "12x34" is shown as "1234".
            if (checkBoxMenuList.isChecked()) {

                for (int i1 = 0; i1 < arrayNumberAndBoule.size(); i1++) {
                    if (arrayNumberAndBoule.keyAt(i1).getText().toString().length() != 5) continue;
                    String number1 = arrayNumberAndBoule.keyAt(i1).getText().toString().split("x")[0];
                    String number2 = arrayNumberAndBoule.keyAt(i1).getText().toString().split("x")[1];
                    gridNumber.add(number1);
                    gridBoule.add(number2);
                }
                // The preview passes totalValue, which is the amount field's text as inflated.
                // Submit passes the text typed by then instead.
                extractionDesLotto4VbleInActivity = playlotto4.fillArrangementOfLotto4(gridNumber, gridBoule, totalValue);
                for (int i1 = 0; i1 < extractionDesLotto4VbleInActivity.size(); i1++) {
                    String number = extractionDesLotto4VbleInActivity.get(i1);
                    txtDescription += " " + number;

                }
            } else {
                for (int i1 = 0; i1 < arrayNumberAndBoule.size(); i1++) {
                    if (arrayNumberAndBoule.keyAt(i1).getText().toString().length() == 5) {
                        // Example: "12x34" is shown as "1234".
                        String number = arrayNumberAndBoule.keyAt(i1).getText().toString().split("x")[0] + arrayNumberAndBoule.keyAt(i1).getText().toString().split("x")[1];
                        txtDescription += " " + number;
                    }
                }
            }

            numbersText.setText(txtDescription);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialogBuilder.dismiss();
                }
            });
            validate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> extractionNumberInVbleInActivity = new ArrayList<String>();
                    ArrayList<String> extractionBouleInVbleInActivity = new ArrayList<String>();
                    ArrayMap<EditText, EditText> lotto4NumberAndBoule = new ArrayMap<EditText, EditText>();
                    String loopMontant = edt.getText().toString();
                    String number = "";
                    // Nothing goes to PlayLotto4 until an amount is typed. A blank amount only
                    // shows the error and leaves this dialog open for another try.
                    if (!loopMontant.equals("")) {
                        if (checkBoxMenuList.isChecked()) {

                            for (int i1 = 0; i1 < arrayNumberAndBoule.size(); i1++) {
                                if (arrayNumberAndBoule.keyAt(i1).getText().toString().length() != 5) continue;
                                String number1 = arrayNumberAndBoule.keyAt(i1).getText().toString().split("x")[0];
                                String number2 = arrayNumberAndBoule.keyAt(i1).getText().toString().split("x")[1];
                                extractionNumberInVbleInActivity.add(number1);
                                extractionBouleInVbleInActivity.add(number2);
                            }
                            ArrayList<String> extractionDesLotto4VbleInActivity = playlotto4.fillArrangementOfLotto4(extractionNumberInVbleInActivity, extractionBouleInVbleInActivity, loopMontant);
                            for (int i1 = 0; i1 < extractionDesLotto4VbleInActivity.size(); i1++) {
                                number = extractionDesLotto4VbleInActivity.get(i1);
                                // The first arrangement fills PlayLotto4's main fields. Every
                                // later one becomes an extra row there, all with the same amount.
                                if (i1 == 0) {
                                    playlotto4.numberInLotto4.setText(number);
                                    playlotto4.montantInLotto4.setText(loopMontant);
                                } else {
                                    EditText editText = new EditText(getContext());
                                    editText.setText(number);
                                    EditText amountText = new EditText(getContext());
                                    amountText.setText(loopMontant);
                                    lotto4NumberAndBoule.put(editText, amountText);
                                }


                            }
                        } else {

                            for (int i1 = 0; i1 < arrayNumberAndBoule.size(); i1++) {
                                if (arrayNumberAndBoule.keyAt(i1).getText().toString().length() == 5) {
                                    String number1 = arrayNumberAndBoule.keyAt(i1).getText().toString().split("x")[0];
                                    String number2 = arrayNumberAndBoule.keyAt(i1).getText().toString().split("x")[1];
                                    number = number1 + number2;
                                    // Here i1 is the source index. When entry 0 is not complete, no
                                    // number goes to PlayLotto4's main fields, and later entries
                                    // still become extra rows.
                                    if (i1 == 0) {
                                        playlotto4.numberInLotto4.setText(number);
                                        playlotto4.montantInLotto4.setText(loopMontant);
                                    } else {
                                        EditText editText = new EditText(getContext());
                                        editText.setText(number);
                                        EditText amountText = new EditText(getContext());
                                        amountText.setText(loopMontant);
                                        lotto4NumberAndBoule.put(editText, amountText);
                                    }
                                }
                            }
                        }
                        // Receives only the extra rows, since the first value already went into
                        // the main fields. The info dialog then tells the user to switch to
                        // lotto4.
                        playlotto4.fillBoule(lotto4NumberAndBoule);
                        afficheDialog(getString(R.string.go_to_lotto4), getString(R.string.txt_info));
                        dialogBuilder.dismiss();

                    } else {
                        afficheDialog(getString(R.string.error_amount_blank), getString(R.string.error_amount_blank));
                    }
                }
            });
            dialogBuilder.setView(dialogView);
            dialogBuilder.show();
        } else {

            afficheDialog(getString(R.string.add_number_lotto4), getString(R.string.error_add));
        }
    }

    /**
     * Reverses the string byte by byte, using the platform default charset. For digit strings such
     * as "123" this gives "321".
     */
    public String rever(String line) {
        byte[] strAsByteArray = line.getBytes();
        byte[] result = new byte[strAsByteArray.length];
        for (int i = 0; i < strAsByteArray.length; i++)
            result[i] = strAsByteArray[strAsByteArray.length - i - 1];
        return new String(result);
    }

    /**
     * Handler for the validation button. Without CALL_PHONE it only asks for the permission and
     * returns. Otherwise it shows the confirmation summary and wires up that dialog's buttons.
     */
    View.OnClickListener buttonValidationListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final Intent[] intent = new Intent[arrayNumberAndBoule.size()];
            // Captured when the confirmation opens. The threads loop to this fixed count and read
            // keyAt by index from this copy of the map, and dial through this activity, so a row
            // removed or the screen left while they run changes nothing.
            final int size = arrayNumberAndBoule.size();
            final ArrayMap<EditText, EditText> rowsToDial = new ArrayMap<EditText, EditText>(arrayNumberAndBoule);
            final Activity activity = getActivity();
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 1000. This press ends here whatever the user answers.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1000);
                return;
            }
            // Summary of up to eleven entries plus the total of all amounts, appended below the
            // dialog message.
            String builder = addMessage(arrayNumberAndBoule);
            // afficheDialogValidation stores this dialog's buttons in validate and cancel, which
            // is why the listeners below are set on those fields.
            final AlertDialog dialogBuilder = afficheDialogValidation(getString(R.string.message_info_mariage), builder);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogBuilder.dismiss();
                }
            });
            validate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    boolean atLeastOneEmpty = false;
                    // Checked on the live map at confirm time. Any entry with a blank amount or a
                    // number shorter than five characters blocks all dialing.
                    for (int i = 0; i < arrayNumberAndBoule.size(); i++) {
                        if (arrayNumberAndBoule.get(arrayNumberAndBoule.keyAt(i)).getText().toString().equals("") || arrayNumberAndBoule.keyAt(i).getText().toString().length() < 5) {
                            atLeastOneEmpty = true;
                            break;
                        }

                    }
                    if (!atLeastOneEmpty) {
                        // One thread per entry; each dials only its own entry, spaced out by the sleeps
                        for (int i = 0; i < size; i++) {
                            final int ownIndex = i;
                            new Thread() {
                                @Override
                                public void run() {
                                    // Every thread walks all entries and sleeps 3000 ms after each
                                    // one, but dials only its own index. Entry i is therefore
                                    // dialed after i sleeps: with 3 entries the calls go out at
                                    // about 0 s, 3 s and 6 s, and each thread runs about 9 s.
                                    // These threads read the copied map and the EditText contents
                                    // off the main thread while they run.
                                    for (int i1 = 0; i1 != size; i1++) {
                                        try {
                                            // The "x" separator is stripped, so "12x34" becomes
                                            // "1234".
                                            String clef = rowsToDial.keyAt(i1).getText().toString().replace("x", "");
                                            String valeur = rowsToDial.get(rowsToDial.keyAt(i1)).getText().toString();
                                            if (i1 == ownIndex) {


                                                if (!clef.equals("") && !valeur.equals("")) {

                                                    // Example: "1234" with amount "50" gives START_CODE
                                                    // followed by "1234*50" and END_CODE.
                                                    String ussd = START_CODE + clef + "*" + valeur + END_CODE;
                                                    // Uri.encode keeps "*" but turns "#" into "%23".
                                                    // Without that, Uri.parse would read the END_CODE as
                                                    // the start of a URI fragment.
                                                    ussd = String.format("tel:%s", Uri.encode(ussd));
                                                    intent[0] = new Intent(Intent.ACTION_CALL, Uri.parse(ussd));
                                                    // ACTION_CALL places the call directly instead of
                                                    // opening the dialer, which is why the CALL_PHONE
                                                    // permission is checked before this dialog.
                                                    activity.startActivity(intent[0]);
                                                }

                                            }
                                            // The sleep runs for every index, own or not, and that
                                            // is what spaces the threads' calls apart.
                                            sleep(3000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }.start();
                        }
                    } else {
                        // The confirmation dialog is dismissed after this error too, so the user
                        // fixes the rows and presses validation again.
                        afficheDialog("Please correct to continue", "Error");
                    }
                    dialogBuilder.dismiss();

                }


            });
            score = score + 1;
        }
    };
    static int score;
    /**
     * Adds one empty row. A fresh number and amount pair goes through fillBoule, which gives focus
     * to the new number field because the map holds one pair.
     */
    View.OnClickListener buttonAddListener = new View.OnClickListener() {
        int i = 0;
        int j = 0;
        int k = 0;
        int l = 0;

        @SuppressLint({"ResourceType", "SetTextI18n"})
        @Override
        public void onClick(View v) {

            ArrayMap<EditText, EditText> newRow = new ArrayMap<EditText, EditText>();
            newRow.put(new EditText(getContext()), new EditText(getContext()));
            fillBoule(newRow);

        }

    };

    /**
     * Pairs every number with every boule as "NxB". It skips a pair whose two halves are equal and
     * any pair already taken in either order. Example: numbers [12, 34] and boules [34, 56] give
     * "12x34", "12x56" and "34x56"; 34 with 34 is skipped as equal. Empty lists give an empty
     * result.
     */
    public ArrayList<String> fillArrangementOfMariage(ArrayList<String> extractionNumberInVbleInActivity, ArrayList<String> extractionBouleInVbleInActivity, String loopMontant) {
        ArrayMap<EditText, EditText> arrayNumberAndBoule = new ArrayMap<EditText, EditText>();
        int nnumber = extractionNumberInVbleInActivity.size();
        int bboule = extractionBouleInVbleInActivity.size();
        int nombre = nnumber + bboule;
        ArrayList<String> myArrayList = new ArrayList<String>();
        String maliste = "";
        ArrayList<String> mymem = new ArrayList<String>();
        for (int i = 0; i < nnumber; i++) {
            for (int j = 0; j < bboule; j++) {
                if (!extractionNumberInVbleInActivity.get(i).equals(extractionBouleInVbleInActivity.get(j))) {
                    String element = extractionNumberInVbleInActivity.get(i) + "x" + extractionBouleInVbleInActivity.get(j);
                    // Skip pairs already added in either order
                    boolean presente = false;
                    // Scans all pairs taken so far. The order check covers both "NxB" and "BxN",
                    // so "34x12" is skipped once "12x34" is present.
                    for (int k = 0; k < mymem.size(); k++) {
                        if (mymem.get(k).equals(extractionNumberInVbleInActivity.get(i) + "x" + extractionBouleInVbleInActivity.get(j)) || mymem.get(k).equals(extractionBouleInVbleInActivity.get(j) + "x" + extractionNumberInVbleInActivity.get(i))) {
                            presente = true;
                        }
                    }

                    if (!presente) {
                        element = extractionNumberInVbleInActivity.get(i) + "x" + extractionBouleInVbleInActivity.get(j);
                        myArrayList.add(element);
                        mymem.add(element);
                    }

                }
            }
        }
        return myArrayList;
    }

    /**
     * Adds each pair as a row. It configures both fields, records the pair in arrayNumberAndBoule,
     * attaches the separator watcher and a Trash button, and appends the row to container. Only
     * the number field gets the five-character cap; the amount field has no length filter.
     */
    public void fillBoule(final ArrayMap<EditText, EditText> numberAndBoule) {

        android.util.DisplayMetrics dm = new android.util.DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int h = dm.heightPixels;
        int w = dm.widthPixels;
        for (int i1 = 0; i1 < numberAndBoule.size(); i1++) {
            final EditText textOut = numberAndBoule.keyAt(i1);
            // Focus moves to the new number field only when a single pair is passed, as from Add.
            // Bulk adds from the dialogs leave focus where it was.
            if (numberAndBoule.size() == 1) {
                textOut.requestFocus();
            }
            textOut.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            textOut.setInputType(InputType.TYPE_CLASS_NUMBER);
            // container.getWidth() is 0 until container has been laid out, and every width set
            // from it is then 0 too.
            textOut.setWidth(container.getWidth() / 3);

            final EditText textIn = numberAndBoule.get(numberAndBoule.keyAt(i1));

            textIn.setInputType(InputType.TYPE_CLASS_NUMBER);
            textIn.setWidth(container.getWidth() / 3);
            // Keys are EditText objects, so each row is its own entry even when two rows hold the
            // same text.
            arrayNumberAndBoule.put(textOut, textIn);

            textOut.addTextChangedListener(new TextChangedListener<EditText>(textOut, textIn, maxLength) {
                int count = 0;

                @Override
                public void onTextChanged(EditText target, Editable s) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    // Same separator logic as the first row's watcher, applied to this row's field
                    // with its own count.
                    if (count <= textOut.getText().toString().length() && textOut.getText().toString().length() == 2) {
                        textOut.setText(textOut.getText().toString() + "x");
                        int pos = textOut.getText().length();
                        textOut.setSelection(pos);
                    } else if (count >= textOut.getText().toString().length() && textOut.getText().toString().length() == 2) {
                        textOut.setText(textOut.getText().toString().substring(0, textOut.getText().toString().length() - 1));
                        int pos = textOut.getText().length();
                        textOut.setSelection(pos);
                    }

                    count = textOut.getText().toString().length();
                }

            });
            Button remove = new Button(getContext());
            remove.setHeight(5);
            remove.setText("Trash");
            remove.setPadding(5, 0, 25, 0);
            remove.setBackgroundColor(Color.RED);
            remove.setTextColor(Color.WHITE);
            remove.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.remove_icon, 0, 0, 0);
            remove.setWidth(container.getWidth() / 3);
            final RelativeLayout mainRelativeLayout = new RelativeLayout(getContext());
            // Row height copies the Add button's current height, with a 15 px gap above each row.
            RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, buttonAdd.getHeight());
            parms.setMargins(0, 15, 0, 0);


            AddButtonLayout(textOut, RelativeLayout.ALIGN_PARENT_LEFT);
            // The new number field has not been laid out yet, so getLeft, getTop and getBottom
            // return 0. The amount field therefore starts one third of the container width from
            // the left, with an 11 px right margin.
            AddButtonLayout(textIn, 0, textOut.getLeft() + container.getWidth() / 3, textOut.getTop(), 11, textOut.getBottom());
            AddButtonLayout(remove, RelativeLayout.ALIGN_PARENT_RIGHT);

            mainRelativeLayout.addView(textOut);
            mainRelativeLayout.addView(textIn);
            mainRelativeLayout.addView(remove);
            container.addView(mainRelativeLayout, parms);
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the row's number field, child 0 as added below, from the map, so the
                    // pair no longer counts for the menus or for dialing.
                    LinearLayout parent = (LinearLayout) mainRelativeLayout.getParent();
                    View textToDelete = mainRelativeLayout.getChildAt(0);
                    arrayNumberAndBoule.remove(textToDelete);
                    parent.removeView(mainRelativeLayout);
                    listAllAddView();

                }
            });
            listAllAddView();
        }

    }

    /**
     * Shows a confirmation dialog with message followed by listToValidate and returns it already
     * shown. It also points the validate and cancel fields at this dialog's buttons, and the
     * caller must attach their listeners itself.
     */
    public AlertDialog afficheDialogValidation(String message, String listToValidate) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(getString(R.string.confirmation));
        final AlertDialog dialogBuilder = dialog.create();
        LayoutInflater inflaterConfirm = getLayoutInflater();
        View dialogConfirm = inflaterConfirm.inflate(R.layout.dialog_validation, null);
        TextView idMessage = dialogConfirm.findViewById(R.id.id_message);
        validate = dialogConfirm.findViewById(R.id.buttonSubmit);
        cancel = dialogConfirm.findViewById(R.id.buttonCancel);
        message = message + "\r\n";
        if (!listToValidate.isEmpty()) {
            message += listToValidate;
        }
        idMessage.setText(message);

        dialogBuilder.setView(dialogConfirm);
        dialogBuilder.show();
        return dialogBuilder;
    }

    /**
     * Lists entries at indexes 0 through 10, eleven at most, as "number for amount", then a rule
     * line and the total of every amount. Example: amounts "10", "" and "25" total 35.0, since a
     * blank counts as 0. A non-numeric amount makes Float.parseFloat throw NumberFormatException.
     */
    public String addMessage(ArrayMap<EditText, EditText> arrayNumberAndBoule) {

        String builder = "\r\n" +
                "--\r\n";

        for (int i1 = 0; i1 < arrayNumberAndBoule.size(); i1++) {
            String clefs = arrayNumberAndBoule.keyAt(i1).getText().toString();
            String valeur = arrayNumberAndBoule.get(arrayNumberAndBoule.keyAt(i1)).getText().toString();
            if (i1 <= 10) {
                builder += clefs + " for  " + valeur + "\r\n";
            }
            if (i1 > 10) {
                break;
            }

        }
        float total = 0;
        for (int i1 = 0; i1 < arrayNumberAndBoule.size(); i1++) {
            String valeur = arrayNumberAndBoule.get(arrayNumberAndBoule.keyAt(i1)).getText().toString();
            total += (valeur.equals("")) ? 0 : Float.parseFloat(valeur);
        }
        builder += "------------------\r\n";
        builder += (getString(R.string.total_lottery) + " " + total);
        return builder;
    }

    private void listAllAddView() {
        int blvh = container.getChildCount();
        for (int i = 0; i < blvh; i++) {
            container.getChildAt(i);
        }
    }

    /**
     * Gives view wrap-content RelativeLayout params with the given margins in pixels and a single
     * rule verb. The two-argument overload passes zero margins.
     */
    private void AddButtonLayout(View view, int anchor, int left, int top, int right, int bottom) {
        RelativeLayout.LayoutParams createLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        createLayoutParams.setMargins(left, top, right, bottom);
        createLayoutParams.addRule(anchor);
        view.setLayoutParams(createLayoutParams);
    }

    private void AddButtonLayout(View view, int anchor) {
        AddButtonLayout(view, anchor, 0, 0, 0, 0);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
