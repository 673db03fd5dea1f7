/*
 * Builds the betting screen where the user enters rows of a two-digit number and an amount, then
 * places one phone call per row to a code made from both. Each row's number field is mapped to its
 * amount field in arrayNumberAndBoule. onCreateView seeds this map with the fixed input pair. The
 * add button and the bulk options in the horizontal menu (marriages, doubles, numbers starting or
 * ending with a digit, reverses, same amount) append rows through fillBoule, and each added row's
 * trash button takes its entry out again. The validation button checks the call permission and
 * shows a summary from addMessage in a confirmation dialog whose buttons afficheDialogValidation
 * stores in fields; on confirmation one thread per row dials its code after a wait of three
 * seconds per position. The marriage option hands its rows to PlayMariage instead of this screen.
 */
package com.vallarel.playborlette.views.play;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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

/**
 * Kept as one shared instance by getInstance; onCreateView rebuilds the row map and the menu each
 * time its view is created, so rows from an earlier view do not carry over.
 */
public class PlayBorlette extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static final int RESULT_OK = 2000;
    public static final int PICKCALL = 1000;
    /**
     * Prefix and terminator of the code each row dials; number 12 with amount 50 gives
     * *882*1*12*50#.
     */
    public static final String START_CODE="*882*1*";
    public static final String END_CODE="#";

    EditText numberIn;
    EditText montantIn;
    Button buttonAdd;
    Button btn_validation;
    LinearLayout container;
    public   boolean isRunning=false;

    TextView id_marie_tout;

    private static PlayBorlette instance;

    CheckBox id_same_amount_check;

    /**
     * Each row's number field mapped to its amount field, keyed by the view instance, so two rows
     * with the same digits are separate entries; an ArrayMap keeps keys in hash-code order, so
     * index order here is not screen order.
     */
    ArrayMap<EditText, EditText> arrayNumberAndBoule;
    ArrayMap<ArrayMap<EditText, EditText> ,EditText> arrayMariageNumberAndMontant;

    ArrayMap<EditText, EditText> arrayAllRevers;
    ArrayMap<EditText, EditText> arrayMap1;
    ArrayMap<String, String> arrayAllPaires;


    /**
     * Character limit for number fields; validation also rejects numbers shorter than this, so
     * accepted numbers have exactly two characters when typed.
     */
    int maxLength = 2;

    /**
     * Set by afficheDialogValidation each time it builds the confirmation dialog, and wired by the
     * validation listener right after that call.
     */
    Button validate, cancel;

    /**
     * Starts as a detached unchecked box from prepareMenuData, so fillBoule leaves amounts alone
     * until launchDialogAllSameAmount swaps in the box shown in the menu.
     */
    public CheckBox checkBoxMenuList;

    public  ArrayList<String> _allArrayRever_montant;
    public  ArrayList<String> _allArrayRever;
    public  ArrayList<String> _allArrayPaire;
    public  ArrayList<String> _allArrayPaire_montant;
    private MenuListAdapter menuListAdapter;
    private RecyclerView recyclerView;

    LinearLayout myLinearLayout;



    /**
     * Backs the menu adapter; prepareMenuData refills it and the tap position indexes it directly.
     */
    private List<Menu> mMenuList = new ArrayList<>();
    /**
     * Static, so it counts opened confirmation dialogs across every instance in the process.
     */
    static int score = 0;


    /**
     * Creates the fragment on the first call and returns the same object after that; each call
     * replaces its argument bundle with the two given strings, so the last caller's values are the
     * ones stored.
     */
    public static synchronized PlayBorlette getInstance(String param1, String param2) {
        if (null == instance) {
            instance = new PlayBorlette();
        }

        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        instance.setArguments(args);
        return instance;
    }
    public void exit(){
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.play_borlette, container, false);

        numberIn = v.findViewById(R.id.textnumber);
        // The fixed number field takes at most two characters, the same limit fillBoule gives
        // added rows.
        numberIn.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        montantIn = v.findViewById(R.id.textamount);
        buttonAdd = v.findViewById(R.id.add);


        recyclerView = v.findViewById(R.id.recycler_view_borlette);
        // horizontal RecyclerView
        LinearLayoutManager linearLayoutManager =new LinearLayoutManager(getContext(),
                 LinearLayoutManager.HORIZONTAL,false);
        menuListAdapter = new MenuListAdapter(mMenuList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(menuListAdapter);
        new StartSnapHelper().attachToRecyclerView(recyclerView);

        // Taps come through RecyclerTouchListener; the reported position indexes mMenuList, and
        // the entry's idelement picks the option below.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(),
                recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                Menu selectedMenu=mMenuList.get(position);
                boolean paire = false, rever = false;
                // paire becomes true when the map holds more than one row and at least one of them
                // has a two-digit number. The marriage option requires this; the reverse option
                // requires one two-digit number in any row (rever).
                for(int i=0;i<arrayNumberAndBoule.size();i++){
                    if(!arrayNumberAndBoule.keyAt(i).getText().toString().isEmpty() &&
                            arrayNumberAndBoule.keyAt(i).getText().toString().length()>1 &&
                            arrayNumberAndBoule.size() >1)
                        paire=true;
                    if(arrayNumberAndBoule.keyAt(i).getText().toString().length()==2)
                        rever=true;
                }

                // The tests are separate ifs, but the five ids from prepareMenuData are distinct,
                // so at most one option runs per tap.
                if(selectedMenu.getIdelement().equals("id_all_terminaison")){
                    launchDialogAllTerminaison();
                }
                if(selectedMenu.getIdelement().equals("id_all_paire")){
                    launchDialogAllPaire();
                }
                if(selectedMenu.getIdelement().equals("id_same_rever")){
                    if(rever)
                        launchDialogAllRevers();
                    else
                        afficheDialog("You have to have at 1 numbers for this option","");

                }
                if(selectedMenu.getIdelement().equals("id_all_married")){
                    // Example: rows 12 and 34 set paire; the fixed row alone holding 12 does not,
                    // because the map must hold more than one entry.
                    if(paire)
                        launchDialogAllMariage();
                    else
                        afficheDialog(getString(R.string.txt_alter_2_mariage),getString(R.string.txt_info));
                }
                // Takes the menu's own check box so later rows copy the fixed amount while it is
                // checked.
                if(selectedMenu.getIdelement().equals("id_same_amount_check")){
                    launchDialogAllSameAmount();
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        prepareMenuData();

        // The maps are recreated for each new view; the touch listener registered above reads them
        // only when tapped, after this assignment has run.
        arrayNumberAndBoule = new ArrayMap<>();
        arrayAllRevers=new ArrayMap<>();
        arrayAllPaires=new ArrayMap<>();
        // The fixed pair becomes the first map entry; fillBoule never builds a trash button for
        // it.
        arrayNumberAndBoule.put(numberIn,montantIn);

        btn_validation = v.findViewById(R.id.validation);

        this.container = v.findViewById(R.id.container);

        // The override is empty, so whatever this watcher does comes from TextChangedListener
        // itself, given the amount field as both targets.
        numberIn.addTextChangedListener(new TextChangedListener<EditText>(montantIn,montantIn,maxLength) {
            @Override
            public void onTextChanged(EditText target, Editable s) {


            }
        });
        buttonAdd.setOnClickListener(buttonAddListener);
        btn_validation.setOnClickListener(buttonValidationListener);

        return v;

    }
    /**
     * Fills the menu with five options in a fixed order; each idelement string is what the tap
     * handler compares against, so a changed id here needs the same change there.
     */
    private void prepareMenuData() {
        checkBoxMenuList= new CheckBox(getContext());
        // Clearing first keeps the list at five entries when the view is rebuilt.
        mMenuList.clear();
        Menu menu = new Menu(getString(R.string.txt_all_mariage), "id_all_married");
        menu.setImageIcon(getContext().getResources().getDrawable(R.mipmap.mariage));
        mMenuList.add(menu);

        menu = new Menu(getString(R.string.txt_all_paire), "id_all_paire");
        menu.setImageIcon(getContext().getResources().getDrawable(R.mipmap.same));
        mMenuList.add(menu);

        menu = new Menu(getString(R.string.txt_all_end_by), "id_all_terminaison");
        menu.setImageIcon(getContext().getResources().getDrawable(R.mipmap.end_by));
        mMenuList.add(menu);

        menu = new Menu(getString(R.string.txt_all_revers), "id_same_rever");
        menu.setImageIcon(getContext().getResources().getDrawable(R.mipmap.reverse));
        mMenuList.add(menu);

        menu = new Menu(getString(R.string.txt_same_amount), "id_same_amount_check");
        menu.setTitle(getString(R.string.txt_same_amount));
        getContext().getResources().getDrawable(R.mipmap.same_amount);
        // The fifth entry gets a check-box id and no icon.
        menu.setIdCheckBox("id_same_amount_check");
        mMenuList.add(menu);
    }


    /**
     * Collects every EditText under v at any depth by recursing into nested groups; a HashSet
     * holds them, so child order is lost and each view appears once, and an empty group gives an
     * empty set.
     */
    private HashSet<EditText> traverseEditTexts(ViewGroup v) {
        HashSet<EditText> titles = new HashSet<>();
        for (int i = 0; i < v.getChildCount(); i++) {

            Object child = v.getChildAt(i);

            if (child instanceof EditText) {
                titles.add(((EditText) child));
            } else if (child instanceof ViewGroup) {
                titles.addAll(traverseEditTexts(((ViewGroup) child)));
            }
        }
        return titles;
    }
    /**
     * Adds one blank row: a new pair of empty EditTexts goes through fillBoule, which registers it
     * in the map and draws it.
     */
    final View.OnClickListener buttonAddListener = new View.OnClickListener() {
        int i = 0, j = 0, k = 0;

        @SuppressLint({"ResourceType", "SetTextI18n"})
        @Override
        public void onClick(View v) {

            ArrayMap<EditText, EditText> arrayMapTemp = new ArrayMap<>();
            arrayMapTemp.put(new EditText(getContext()),new EditText(getContext()));
            fillBoule(arrayMapTemp);

        }
    };
    final View.OnClickListener buttonValidationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           Intent[] listOfIntents=new Intent[arrayNumberAndBoule.size()];
           // The rows, their count and the activity are fixed when validation is pressed. The dial
           // threads read this copy, so a row removed or a screen left meanwhile changes nothing.
           final int size=arrayNumberAndBoule.size();
           final ArrayMap<EditText, EditText> rowsToDial=new ArrayMap<>(arrayNumberAndBoule);
           final Activity activity=getActivity();
            // Without CALL_PHONE the press only requests it with code 1000 and returns; dialing
            // starts only from a later press once it is granted.
            if (ActivityCompat.checkSelfPermission(getContext(),
                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = {Manifest.permission.CALL_PHONE};
                requestPermissions(permissions, 1000);
                return;

            }
            else{

            // The summary reads the live rows as they stand at the press.
            final String message=addMessage(arrayNumberAndBoule);

             // afficheDialogValidation fills the validate and cancel fields, so the listeners
             // below must be attached after this call.
             final AlertDialog dialogBuilder=afficheDialogValidation(getString(R.string.message_info_mariage),message);

             cancel.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     dialogBuilder.dismiss();
                 }
             });
             validate.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     boolean atLeastOneEmpty=false;

                     // Checked again at confirmation against the live rows: any row whose amount
                     // is empty or whose number has fewer than two characters blocks every call.
                     // Example: rows 12 with 50 and 7 with 20 stop at the 7 row and show the error
                     // dialog.
                     for(int i=0;i<arrayNumberAndBoule.size();i++){

                         if(arrayNumberAndBoule.get(arrayNumberAndBoule.keyAt(i)).getText().toString().equals("")||
                                 arrayNumberAndBoule.keyAt(i).getText().toString().length()<2)
                             atLeastOneEmpty=true;
                            if(atLeastOneEmpty)
                             break;
                     }

                     if(!atLeastOneEmpty)
                         for(int i=0;i<size;i++) {
                             // Positions follow the copied map's hash order, so calls go out in
                             // that order rather than in screen order.
                             final int ownIndex = i;
                             // each thread dials only its own entry, 3 seconds apart per position
                             Thread t = new Thread() {
                                 @TargetApi(Build.VERSION_CODES.M)
                                 public void run() {

                                     // Worked timing with three rows: thread 0 dials at once,
                                     // thread 1 after about 3 s, thread 2 after about 6 s; each
                                     // thread sleeps 3 s for every position, so each lives about 9
                                     // s.
                                     for (int j = 0; j != size; j++) {

                                             try {

                                                 String number = rowsToDial.keyAt(j).getText().toString();
                                                 String montant = rowsToDial.get(rowsToDial.keyAt(j)).getText().toString();
                                                 if (j == ownIndex)
                                                     if (!number.equals("") && !montant.equals("")) {
                                                         // Number 12 and amount 50 give *882*1*12*50#;
                                                         // Uri.encode keeps digits and stars but turns # into
                                                         // %23, so it is not read as the start of a URI
                                                         // fragment.
                                                         String codeTag = START_CODE + number + "*" + montant + END_CODE;
                                                         Uri uri = Uri.parse(String.format("tel:%s", Uri.encode(codeTag)));
                                                         // ACTION_CALL places the call directly and needs the
                                                         // CALL_PHONE permission checked at the press; the
                                                         // activity captured then is used even if the
                                                         // fragment has since left the screen.
                                                         activity.startActivity(new Intent(Intent.ACTION_CALL, uri));

                                                     }
                                                 Thread.sleep(3000);
                                                 continue;

                                             } catch (InterruptedException ex) {
                                                 // An interrupt only prints the trace; the loop moves
                                                 // to the next position without the rest of that
                                                 // wait.
                                                 ex.printStackTrace();
                                             }

                                     }

                                 }
                             };
                             t.start();
                         }
                     else {
                        afficheDialog(getString(R.string.correct_to_continue), getString(R.string.error_add));
                            }
                        // The confirmation dialog closes whether the calls started or the error
                        // dialog was shown.
                        dialogBuilder.dismiss();

             }
             });
        // Counted once per opened confirmation dialog, whatever the user then chooses.
        score++;
        }

        }
    };
    /**
     * Registers and draws each given pair as a row in container: number fields get the maxLength
     * limit, both fields take numbers only, and the number, amount and trash views are each a
     * third of the container's width. Pairs are read in the map's index order, which for an
     * ArrayMap follows the keys' hash codes. Callers pass new EditTexts, with or without text set;
     * a view that already has a parent would make addView throw.
     */
    public void fillBoule(ArrayMap<EditText, EditText> numberAndBoule){

        // getContext() is cast to Activity below, so the fragment must be attached to an Activity.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        for(int i=0;i<numberAndBoule.size();i++) {


            EditText editTextnb = numberAndBoule.keyAt(i);

            // Focus moves to the new number only when a single pair is added, as from the add
            // button.
            if(numberAndBoule.size()==1)
                editTextnb.requestFocus();
            editTextnb.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

            editTextnb.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Example: a 900 px wide container gives each of the three views 300 px.
            editTextnb.setWidth(container.getWidth() / 3);
            EditText editTextMont = numberAndBoule.get(numberAndBoule.keyAt(i));

            // With the same-amount box checked, the fixed amount overwrites any amount the caller
            // set, including those from the bulk dialogs.
            if(checkBoxMenuList.isChecked()){
                editTextMont.setText(montantIn.getText().toString());
            }
            editTextMont.setInputType(InputType.TYPE_CLASS_NUMBER);
            editTextMont.setWidth(container.getWidth() / 3);
            // Keyed by the view, so a number already listed is still added as a separate row.
            arrayNumberAndBoule.put(editTextnb, editTextMont);



            editTextnb.addTextChangedListener(new TextChangedListener<EditText>(editTextnb, editTextMont, maxLength) {
                @Override
                public void onTextChanged(EditText target, Editable s) {
                }
            });

            Button removeBouton = new Button(getContext());
            removeBouton.setHeight(5);
            removeBouton.setText("Trash");
            removeBouton.setPadding(5, 0, 25, 0);
            removeBouton.setBackgroundColor(Color.RED);
            removeBouton.setTextColor(Color.WHITE);
            removeBouton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.remove_icon, 0, 0, 0);
            removeBouton.setWidth(container.getWidth() / 3);

            RelativeLayout mainRelativeLayout = new RelativeLayout(getContext());
            // Row height copies the add button's current height, and rows sit 15 px apart.
            RelativeLayout.LayoutParams paramsRelative = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, buttonAdd.getHeight());
            paramsRelative.setMargins(0, 15, 0, 0);

            AddButtonLayout(editTextnb, RelativeLayout.ALIGN_PARENT_LEFT);
            // The new number field is not laid out yet, so its left, top and bottom read 0 and the
            // amount field's left margin is just a third of the container width, e.g. 300 px for
            // 900 px.
            AddButtonLayout(editTextMont, RelativeLayout.LEFT_OF, editTextnb.getLeft() + (container.getWidth() / 3), editTextnb.getTop(), RelativeLayout.ALIGN_PARENT_RIGHT, editTextnb.getBottom());
            AddButtonLayout(removeBouton, RelativeLayout.ALIGN_PARENT_RIGHT);

            // Child order matters: the trash handler treats child 0 as this row's number field.
            mainRelativeLayout.addView(editTextnb);
            mainRelativeLayout.addView(editTextMont);
            mainRelativeLayout.addView(removeBouton);
            container.addView(mainRelativeLayout, paramsRelative);
            removeBouton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Child 0 is the number field added first, which is the map key for this row.
                    View textToDelete = mainRelativeLayout.getChildAt(0);

                    // The entry leaves the map before the row leaves the screen, so a later
                    // summary or dial no longer includes it.
                    arrayNumberAndBoule.remove(textToDelete);

                    ((LinearLayout) mainRelativeLayout.getParent()).removeView(mainRelativeLayout);
                    listAllAddView();
                }
            });
            listAllAddView();
        }

    }


    /**
     * Returns the container's current children in display order as a new array; an empty container
     * gives an empty array.
     */
    private View[] listAllAddView(){

        View[] viewArray=new View[container.getChildCount()];
                for(int i=0;i<viewArray.length;i++)
                       viewArray[i]=container.getChildAt(i);

        return viewArray;
    }

    /**
     * Reverses the string's bytes in the platform charset; digits are one byte each, so 12 gives
     * 21 and 33 stays 33, the case the reverse option skips. An empty string gives an empty
     * string.
     */
    public String rever(String say){
        byte[] bytes = say.getBytes();
        byte[] reversed = new byte[bytes.length];

        for(int i=0; i<bytes.length; i++){
            reversed[i] = bytes[bytes.length-i-1];
        }
        return new String(reversed);
    }

    /**
     * Gives the view wrap-content RelativeLayout params with one rule and no margins; it runs
     * before addView so the row layout uses these params.
     */
    private void AddButtonLayout(View view, int rule) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(rule);
        lp.setMargins(0, 0, 0, 0);
        view.setLayoutParams(lp);
    }

    /**
     * Same as the overload above, with explicit pixel margins set before the rule.
     */
    private void AddButtonLayout(View view, int rule, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        lp.addRule(rule);
        view.setLayoutParams(lp);
    }


    /**
     * Shows a message with a single OK button as the dialog's content; an empty title falls back
     * to the oops string. The button's listener is attached after show, which works because it
     * only runs on a later click.
     */
    public void afficheDialog(String textDisplay,String title) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle((title.isEmpty())?getString(R.string.oops):title);
        dialogBuilder.setMessage(textDisplay);
        Button button=new Button(getContext());
        button.setText(R.string.strOK);
        dialogBuilder.setView(button);
        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        button.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   dialog.dismiss();

               }
        });
    }
    /**
     * Builds and shows the confirmation dialog and stores its submit and cancel buttons in the
     * validate and cancel fields for the caller to wire; each call replaces both. The shown text
     * is message, a line break, then listToValidate.
     */
    public AlertDialog afficheDialogValidation(String message,String listToValidate) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(R.string.confirmation);

        final AlertDialog dialog = dialogBuilder.create();
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_validation, null);

        TextView id_message = dialogView.findViewById(R.id.id_message);
        validate = dialogView.findViewById(R.id.buttonSubmit);
        cancel = dialogView.findViewById(R.id.buttonCancel);

        listToValidate=message+"\r\n"+((!listToValidate.isEmpty())?listToValidate:"");
        
        id_message.setText(listToValidate);

        dialog.setView(dialogView);
        dialog.show();
        return dialog;
    }

    /**
     * Lists rows as "number for  amount", then totals the amounts of every row, listed or not.
     * Example: amounts 50, 25 and empty total 75.0; an amount that is not a number makes
     * Float.parseFloat throw NumberFormatException.
     */
    public String addMessage(ArrayMap<EditText, EditText> numberAndBoule){

        String text="\r\n"+"--\r\n";
        for(int i=0;i<numberAndBoule.size();i++){
            String keyString=numberAndBoule.keyAt(i).getText().toString();
            String valueString=numberAndBoule.get(numberAndBoule.keyAt(i)).getText().toString();
            // i runs to 10 inclusive, so at most eleven rows are listed; the twelfth row and later
            // count only in the total.
            if(i<=10)
             text=text+keyString+" for  "+valueString+"\r\n";

            if(i>10)
                break;
        }

        float sum=0;
        for(int i=0;i<numberAndBoule.size();i++) {
            String valueString = numberAndBoule.get(numberAndBoule.keyAt(i)).getText().toString();
            sum=sum+ ((!valueString.equals(""))?Float.parseFloat(valueString):0);
        }

        return text+"------------------\r\n"+getString(R.string.total_lottery)+" "+sum;
    }

    /**
     * Offers to add the reverse of each row's number with one shared amount. Preview and submit
     * use the same test, so only numbers that differ from their reverse are offered: rows 12, 33
     * and 7 yield only 21, and an empty number is skipped because it equals its reverse.
     */
    public void launchDialogAllRevers(){
        
        AlertDialog.Builder mdialogBuilder = new AlertDialog.Builder(getActivity());
        mdialogBuilder.setTitle(R.string.txt_info_all_revers);

        final AlertDialog dialogBuilder = mdialogBuilder.create();
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_all_revers, null);

        final EditText edt = dialogView.findViewById(R.id.id_all_revers_amount);
        TextView allnumberinfotxt = dialogView.findViewById(R.id.id_all_revers_number_text);

        Button buttonSubmit = dialogView.findViewById(R.id.buttonSubmit);
        Button buttonCancel = dialogView.findViewById(R.id.buttonCancel);

        String txtDescription=getString(R.string.txt_info_add_revers);

        int sizeArray=arrayNumberAndBoule.size();
        for (int i = 0; i <sizeArray ; i++) {
                if(!arrayNumberAndBoule.keyAt(i).getText().toString().equals(rever(arrayNumberAndBoule.keyAt(i).getText().toString()))){
                    txtDescription=txtDescription+" "+ rever(arrayNumberAndBoule.keyAt(i).getText().toString()) +((i!=sizeArray-1)?" ":"");
                }

        }
        allnumberinfotxt.setText(txtDescription);

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                           dialogBuilder.dismiss();
            }
        });
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String allmnt=edt.getText().toString();
                final ArrayMap<EditText, EditText> arrayRevers=new ArrayMap<>();
                // Rows are read again at submit, so edits made while the dialog is open are used.
                int sizeArray=arrayNumberAndBoule.size();
            // An empty amount keeps the dialog open and shows an error instead.
            if(!allmnt.isEmpty()) {
                for (int i = 0; i < sizeArray; i++) {
                    if (!arrayNumberAndBoule.keyAt(i).getText().toString().equals(rever(arrayNumberAndBoule.keyAt(i).getText().toString()))) {
                        EditText editText= new EditText(getContext());
                        editText.setText(rever(arrayNumberAndBoule.keyAt(i).getText().toString()));
                        EditText editText1 =new EditText(getContext());
                        editText1.setText(allmnt);
                        arrayRevers.put(editText,editText1);
                    }
                }
                // Reversed rows are appended like added rows; a reverse that is already listed
                // becomes a second row.
                fillBoule(arrayRevers);
                dialogBuilder.dismiss();
            }
            else
                afficheDialog(getString(R.string.error_amount_blank),getString(R.string.txt_info));

            }
        });
        dialogBuilder.setView(dialogView);
        dialogBuilder.show();
    }

    /**
     * Collects the screen's two-digit numbers and a shared amount, has PlayMariage build its
     * combinations, and loads them into PlayMariage's rows rather than this screen's, then tells
     * the user to go there. The preview lists every non-empty number, though only two-character
     * ones are sent.
     */
    public void launchDialogAllMariage(){

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(R.string.all_mariage_title);

        final AlertDialog dialog = dialogBuilder.create();
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_all_mariage, null);

        final EditText edt = dialogView.findViewById(R.id.id_all_mariage_amount);
         edt.requestFocus();

        TextView allnumberinfotxt = dialogView.findViewById(R.id.id_all_mariage_number_text);

        Button buttonSubmit = dialogView.findViewById(R.id.buttonSubmit);
        Button buttonCancel = dialogView.findViewById(R.id.buttonCancel);

        String txtDescription=getString(R.string.txt_content_mariage)+"\r\n";

        int sizeArray=arrayNumberAndBoule.size();
        for (int i = 0; i <sizeArray ; i++) {

                if(!arrayNumberAndBoule.keyAt(i).getText().toString().isEmpty())
                txtDescription=txtDescription+" "+arrayNumberAndBoule.keyAt(i).getText().toString();

        }

        allnumberinfotxt.setText(txtDescription);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> boules=new ArrayList<>();
                ArrayList<String> numbers=new ArrayList<>();

                String allmnt=edt.getText().toString();
                final ArrayMap<EditText, EditText> arrayRevers=new ArrayMap<>();
                PlayMariage playMariage = PlayMariage.getInstance("firstBoule","secondBoule");

                if(!allmnt.isEmpty()) {

                        // Builds two lists of the same two-digit numbers, one in index order and
                        // one in reverse index order. Both are passed to PlayMariage together with
                        // the shared amount. Empty or one-digit rows are left out.
                        for(int i=0;i<arrayNumberAndBoule.size();i++)
                            if(arrayNumberAndBoule.keyAt(i).getText().toString().length()==2)
                                numbers.add(arrayNumberAndBoule.keyAt(i).getText().toString());
                        for(int i=arrayNumberAndBoule.size()-1;i>=0;i--)
                            if(arrayNumberAndBoule.keyAt(i).getText().toString().length()==2)
                                boules.add(arrayNumberAndBoule.keyAt(i).getText().toString());


                        ArrayList<String> mariages = playMariage.fillArrangementOfMariage(numbers, boules, allmnt);
                        // Runs once, for index 0, which is read unconditionally, so the result
                        // must not be empty: the first combination fills PlayMariage's fixed row
                        // when its number is empty, otherwise it becomes a new row.
                        for (int i = 0; i < 1; i++) {
                        if (playMariage.numberIn.getText().toString().equals("")) {
                            playMariage.numberIn.setText(mariages.get(0));
                            playMariage.montantIn.setText(allmnt);
                        } else {
                            EditText editText = new EditText(getContext());
                            editText.setText(mariages.get(0));
                            EditText editText1 = new EditText(getContext());
                            editText1.setText(allmnt);
                            arrayRevers.put(editText, editText1);
                        }
                    }
                    // Each later combination becomes a row with the shared amount; the test splits
                    // the entry on x and reads both parts, so each entry needs an x with text
                    // after it.
                    for (int i = 1; i < mariages.size(); i++) {
                        EditText editText;
                        EditText editText1;
                        if(mariages.get(i).split("x")[0].equals(mariages.get(i).split("x")[1]) ||mariages.get(i).split("x")[0].equals(rever(mariages.get(i).split("x")[1]))) {
                            editText = new EditText(getContext());
                            editText.setText(mariages.get(i));
                            editText1 = new EditText(getContext());
                            editText1.setText(allmnt);
                        }else{
                            editText = new EditText(getContext());
                            editText.setText(mariages.get(i));
                            editText1 = new EditText(getContext());
                            editText1.setText(allmnt);
                        }
                        arrayRevers.put(editText, editText1);
                    }
                    // The rows go to PlayMariage's fillBoule, not into this screen's map.
                    playMariage.fillBoule(arrayRevers);
                    afficheDialog(getString(R.string.info_go_to_mariage),getString(R.string.txt_info));
                    dialog.dismiss();
                }
                else
                    afficheDialog(getString(R.string.error_amount_blank),getString(R.string.txt_error_info));
            }
        });
        dialog.setView(dialogView);
        dialog.show();

    }

    /**
     * Replaces the placeholder box with the first view inside the menu strip whose id is
     * id_check_box; fillBoule then reads that box's state for each later row. No dialog opens.
     */
    public void launchDialogAllSameAmount(){

        checkBoxMenuList=recyclerView.findViewById(R.id.id_check_box);

    }
    /**
     * Adds the ten doubles 00 to 99 with one shared amount; the preview loop writes i twice per
     * step, giving 00 11 up to 99.
     */
    public void launchDialogAllPaire(){
        
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(R.string.all_paire_title);

        final AlertDialog dialog = dialogBuilder.create();
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_all_paire, null);

        EditText edt = dialogView.findViewById(R.id.id_all_paire_amount);
        edt.requestFocus();
        
        TextView allnumberinfotxt = dialogView.findViewById(R.id.id_all_paire_number_text);

        Button buttonSubmit = dialogView.findViewById(R.id.buttonSubmit);
        Button buttonCancel = dialogView.findViewById(R.id.buttonCancel);

        String txtDescription=getString(R.string.error_add_paire)+"\r\n";
        for(int i=0;i<10;i++){
                txtDescription+=" "+i+i;
        }
        allnumberinfotxt.setText(txtDescription);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               
         String allmnt=edt.getText().toString();
         final ArrayMap<EditText, EditText> arrayPaire=new ArrayMap<>();

         if(!allmnt.isEmpty()) {
                    // Runs once, for 00: it goes into the fixed row when that row's number is
                    // empty, otherwise it becomes a new row.
                    for(int i=0;i<1;i++){

                        if(numberIn.getText().toString().isEmpty())
                        {
                          numberIn.setText(i+""+i);
                          montantIn.setText(allmnt);
                        }
                        else {
                            EditText editText= new EditText(getContext());
                            editText.setText(i+""+i);
                            EditText editText1 =new EditText(getContext());
                            editText1.setText(allmnt);
                            arrayPaire.put(editText,editText1);
                        }
                    }
                    // 11 to 99 are always new rows, so a double already listed is added again.
                    for(int i=1;i<10;i++){
                        EditText editText= new EditText(getContext());
                        editText.setText(i+""+i);
                        EditText editText1 =new EditText(getContext());
                        editText1.setText(allmnt);
                        arrayPaire.put(editText,editText1);
                    }
                     // When 00 went into the fixed row, only nine rows are appended here.
                     fillBoule(arrayPaire);
                     dialog.dismiss();

            }
                else
                    afficheDialog(getString(R.string.error_amount_blank),getString(R.string.txt_error_info));

            }
        });
        dialog.setView(dialogView);
        dialog.show();

    }
    /**
     * Adds the ten numbers that start or end with one chosen digit, with one shared amount. The
     * digit field takes one character; checking one box unchecks the other, and a click on a
     * checked box leaves it checked. Example for digit 5: start gives 50 to 59, end gives 05 to
     * 95.
     */
    public void launchDialogAllTerminaison(){
        final ArrayList<String> _allArrayPaire=new ArrayList<>();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(R.string.all_terminaison_title);

        final AlertDialog dialog = dialogBuilder.create();
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_all_end_by, null);

        final EditText edt = dialogView.findViewById(R.id.id_all_end_by_amount);
        final EditText numberInfosEnd= dialogView.findViewById(R.id.id_number_start_end);
        numberInfosEnd.requestFocus();

        numberInfosEnd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});

        final TextView allnumberinfotxt = dialogView.findViewById(R.id.id_all_end_by_number_text);
        final CheckBox checkStart = dialogView.findViewById(R.id.check_start);
        final CheckBox checkend = dialogView.findViewById(R.id.checkend);
        _allArrayPaire.add("check_start");
        _allArrayPaire.add("checkend");
        Button buttonSubmit = dialogView.findViewById(R.id.buttonSubmit);
        Button buttonCancel = dialogView.findViewById(R.id.buttonCancel);


        CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switch (buttonView.getId()) {
                    case R.id.check_start:
                        if(         isChecked) {
                            checkend.setChecked(false);
                        }
                            break;
                        case R.id.checkend:
                            if(isChecked){
                                checkStart.setChecked(false);
                        }
                        break;
                }
            }

        };

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CheckBox chkBox = (CheckBox)v;

                // when you click an already checked checkbox, keep it checked
                if (!chkBox.isChecked()) {
                    chkBox.setChecked(true);
                }
            }
        };

        TextChangedListener textChangedListener =new TextChangedListener<EditText>(null,numberInfosEnd,maxLength) {

            @Override
            public void onTextChanged(EditText target, Editable s) {
                // With one digit, the checked box sets the order and the other box is disabled
                // while the digit stays; clearing the digit enables both and empties the preview.
                // With neither box checked only the heading shows.
                String txtDescription=getString(R.string.txt_add_number)+"\r\n";
                if(numberInfosEnd.getText().toString().length()==1)
                    for(int i=0;i<10;i++){

                        if(checkStart.isChecked()) {
                            txtDescription+=" "+numberInfosEnd.getText().toString() + i;
                            checkend.setEnabled(false);
                        }
                        else
                        if(checkend.isChecked()){
                            txtDescription+=" "+ i +numberInfosEnd.getText().toString() ;
                            checkStart.setEnabled(false);
                        }

                        // Focus moves to the amount field once a digit is entered.
                        edt.requestFocus();
                    }
                else{
                    checkend.setEnabled(true);
                    checkStart.setEnabled(true);
                    txtDescription="";}

                allnumberinfotxt.setText(txtDescription);

            }
        };

        checkStart.setOnClickListener(clickListener);
        checkend.setOnClickListener(clickListener);

        checkStart.setOnCheckedChangeListener(checkedChangeListener);
        checkend.setOnCheckedChangeListener(checkedChangeListener);


        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            dialog.dismiss();

            }
        });
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            String numberAdd=numberInfosEnd.getText().toString();
            String allmnt=edt.getText().toString();
            final ArrayMap<EditText, EditText> arrayPaire=new ArrayMap<>();

            // Both the digit and the amount are needed; the digit is tested first, so with both
            // empty only the digit message shows.
            if(!numberAdd.isEmpty()&&!allmnt.isEmpty() ) {

                    for(int i=0;i<1;i++){

                        EditText editText=null;
                        EditText editText1=null;
                        // The fixed row is reused here when its number is empty, as in the doubles
                        // option.
                        if(numberIn.getText().toString().isEmpty())
                        {
                            if(checkStart.isChecked()) {
                                // String plus int appends: 5 followed by 0 gives 50 here, while
                                // the end branch puts 0 first and gives 05.
                                numberIn.setText(numberAdd + i);
                                montantIn.setText(allmnt);
                            }
                            else
                                if(checkend.isChecked()){
                                numberIn.setText(i+numberAdd);
                                montantIn.setText(allmnt);
                            }
                        }
                        else {


                            if(checkStart.isChecked()) {
                                    editText = new EditText(getContext());
                                    editText.setText(numberAdd + i);
                                    editText1 = new EditText(getContext());
                                    editText1.setText(allmnt);
                            }
                            else
                                if(checkend.isChecked()){
                                    editText = new EditText(getContext());
                                    editText.setText(i+numberAdd);
                                    editText1 = new EditText(getContext());
                                    editText1.setText(allmnt);
                            }
                            arrayPaire.put(editText,editText1);
                        }
                    }
                    // Indexes 1 to 9 are always new rows, built the same way as index 0.
                    for(int i=1;i<10;i++){
                        EditText editText=null;
                        EditText editText1=null;
                        if(checkStart.isChecked()) {
                            editText = new EditText(getContext());
                            editText.setText(numberAdd + i);
                            editText1 = new EditText(getContext());
                            editText1.setText(allmnt);
                        }
                        else
                            if(checkend.isChecked()){
                            editText = new EditText(getContext());
                            editText.setText(i+numberAdd);
                            editText1 = new EditText(getContext());
                            editText1.setText(allmnt);
                        }

                        arrayPaire.put(editText,editText1);
                    }

                    // When index 0 went into the fixed row, only nine rows are appended.
                    fillBoule(arrayPaire);
                    dialog.dismiss();

           }
             else
             if(numberAdd.isEmpty())
                  afficheDialog(getString(R.string.need_to_fill_number),"");
             else
                 afficheDialog(getString(R.string.error_amount_blank),getString(R.string.txt_error_info));

            }
        });


     numberInfosEnd.addTextChangedListener(textChangedListener);
     dialog.setView(dialogView);
     dialog.show();
    }


}
