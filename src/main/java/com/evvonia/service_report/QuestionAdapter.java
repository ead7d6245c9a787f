/*
 * Builds one row view per service-report question, choosing a layout by the question's type code,
 * and keeps a parallel list of answer records that the row widgets update as the user interacts.
 * getView appends a default answer for each position and tags that row's buttons, spinner and text
 * fields with the position. Click, spinner, focus and text listeners then replace the record at
 * that index. Text edits reach the records only through the field that currently has focus, which
 * the focus listener stores in shared fields for the text watcher. getJsonQuestionData later
 * checks required answers and serializes the records to a JSON array string.
 */
package com.evvonia.service_report;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvonia.R;
import com.evvonia.itemlookupparam.ItemlookUpParam;
import com.evvonia.itemlookupparam.adapter.ActionAdapter;
import com.evvonia.itemlookupparam.collection.Numeric_Data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionAdapter
{
    /**
     * Answer records, one per position shown by getView, in the same order; listeners replace
     * entries in place with set, and getJsonQuestionData reads them all.
     */
    ArrayList<DataObject> submitList = new ArrayList<>();
    ArrayList<QuestionModel> list;
    Context context;
    /**
     * Running question number printed before each question's text. Because it is static, all
     * instances share it; the constructor resets it to 1 and every numbered row (types 2 to 7)
     * bumps it, so header rows of type 1 take no number. Example: types 1, 3, 2 render a header,
     * then "1. ..." and "2. ...".
     */
    static int count = 1;
    /**
     * Position currently being built; getView sets it before calling a changeView method so that
     * method can tag its widgets with it.
     */
    private int pos;
    /**
     * Position of the focused text field, set by the focus listener and read by the text watcher
     * to pick which record to replace.
     */
    private int edittextposition;

   ActionAdapter actionAdapter;
    public static final int CAPTURE_IMAGE = 1002;
  public static  int SIGNATUE_REQUEST=10003;


    public QuestionAdapter(ArrayList<QuestionModel> list, Context context,ActionAdapter actionAdapter) {
        this.list = list;
        this.context = context;
        this.actionAdapter = actionAdapter;
        // Numbering restarts whenever a new adapter is built, since count is static and shared.
        count = 1;
    }

    /**
     * Adds a default record and then inflates a fresh row for the question at position; a position
     * past the list end returns convertView unchanged. Default answers: type 3 starts at "0",
     * types 2 and 7 at "1", and all others are empty; for types 2 and 7 this matches the pass
     * button their layouts highlight first. The listeners index submitList by position, so records
     * line up only when getView runs once per position starting at 0, because each call appends
     * another record.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.d("position", "" + position);
        // Must be set before the changeView call below, which tags widgets with it.
        pos = position;
        if (position < list.size()) {
            QuestionModel model = list.get(position);
            DataObject dataObj = new DataObject(model.question_text, model.question_type, "", model.order_value, "","");
            if (model.question_type.equals("3"))
                dataObj = new DataObject(model.question_text, model.question_type, "0", model.order_value, "","");
            if(model.question_type.equals("2"))
                dataObj = new DataObject(model.question_text, model.question_type, "1", model.order_value, "","");
            if(model.question_type.equals("7"))
                dataObj = new DataObject(model.question_text, model.question_type, "1", model.order_value, "","");

            // Appended before the row is built so the listeners attached below find an entry at
            // this index.
            submitList.add(dataObj);
            switch (model.question_type) {
                case "1":
                    // The passed-in view is discarded, so every row is newly inflated rather than
                    // reused.
                    convertView = null;
                    convertView = changeViewFirst(convertView, model);
                    break;
                case "2":
                    convertView = null;
                    convertView = changeViewSecond(convertView, model);
                    count++;
                    break;
                case "3":
                    convertView = null;
                    convertView = changeViewThird(convertView, model);
                    count++;
                    break;
                case "4":
                    convertView = null;
                    convertView = changeViewFourth(convertView, model);
                    count++;
                    break;
                case "5":
                    convertView = null;
                    convertView = changeViewFifth(convertView, model);
                    count++;
                    break;
                case "6":
                    convertView = null;
                    convertView = changeViewSixth(convertView, model);
                    count++;
                    break;
                case "7":
                    convertView = null;
                    convertView = changeViewSeventh(convertView, model);
                    count++;
                    break;
            }
        }
        return convertView;
    }

    /**
     * Type 7: pass, fail and N/A buttons with a note field, starting with pass selected and the
     * note hidden. It shares onClickListener with type 3, so choosing fail reveals the note box.
     */
    private View changeViewSeventh(View view, QuestionModel model) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.questype_second2, null);
        TextView quesTV = (TextView) view.findViewById(R.id.quesTV);
        TextView passTV = (TextView) view.findViewById(R.id.passTV);
        TextView failTV = (TextView) view.findViewById(R.id.failTV);
        TextView naTV = (TextView) view.findViewById(R.id.naTV);
        EditText noteET = (EditText) view.findViewById(R.id.noteET);
        LinearLayout noteLL = (LinearLayout) view.findViewById(R.id.noteLL);
        noteLL.setVisibility(View.GONE);
        // Tagging with pos lets the focus listener and text watcher find this question's record.
        noteET.setTag(pos);
        noteET.setOnFocusChangeListener(focusChangeListener);

        passTV.setBackgroundResource(R.drawable.pass_bg);
        failTV.setBackgroundResource(R.drawable.blackrctcorner);
        naTV.setBackgroundResource(R.drawable.blackrctcorner);
        passTV.setTextColor(context.getResources().getColor(R.color.white));
        failTV.setTextColor(context.getResources().getColor(R.color.black));
        naTV.setTextColor(context.getResources().getColor(R.color.black));

        passTV.setTag(pos);
        failTV.setTag(pos);
        naTV.setTag(pos);
        passTV.setOnClickListener(onClickListener);
        failTV.setOnClickListener(onClickListener);
        naTV.setOnClickListener(onClickListener);
        quesTV.setText(count + ". " + model.question_text);
        return view;
    }

    /**
     * Type 6: a free-text field whose contents become the answer through the text watcher's
     * typesixET case.
     */
    private View changeViewSixth(View view, QuestionModel model) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.questype_fourth, null);
        TextView quesTV = (TextView) view.findViewById(R.id.quesTV);
        EditText et = (EditText) view.findViewById(R.id.typesixET);
        et.setTag(pos);
        et.setOnFocusChangeListener(focusChangeListener);
        quesTV.setText(count + ". " + model.question_text);
        return view;
    }

   /**
    * Id and instance of the focused EditText, written by the focus listener and read by the text
    * watcher; one pair is shared by all rows.
    */
   private int edittxtid;
    private EditText et;
    /**
     * Type 5: a spinner whose options are the lines of question_value, split on newline
     * characters, so "Good\nFair\nPoor" gives three entries. The chosen string becomes the answer
     * through onItemSelectedListener.
     */
    private View changeViewFifth(View view, QuestionModel model) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.quedtypw_fifth, null);
        Spinner mySp = (Spinner) view.findViewById(R.id.fifthSP);
        TextView quesTV = (TextView) view.findViewById(R.id.quesTV);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.spinnerContainLL);

        String data = model.question_value;
       quesTV.setText(count + "." + model.question_text);
        ArrayList<String> datalist = new ArrayList<String>();
        String dataArr[] = data.split("\n");
        for (int x = 0; x < dataArr.length; ++x) {
            String d = dataArr[x];
            datalist.add(d);
        }
        ArrayAdapter arrayAdapter = new ArrayAdapter(context, R.layout.textviewspinner, datalist);
        mySp.setAdapter(arrayAdapter);
        mySp.setTag(pos);
        mySp.setOnItemSelectedListener(onItemSelectedListener);
        return view;
    }
    /**
     * Type 4: a numeric entry field beside the unit name that setUnit resolves from
     * question_value. The typed text is stored by the text watcher's unitET case together with the
     * unit id.
     */
    private View changeViewFourth(View view, QuestionModel model) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.questype_six, null);
        TextView quesTV = (TextView) view.findViewById(R.id.quesTV);
        EditText et = (EditText) view.findViewById(R.id.unitET);
        TextView displayunitTV=(TextView) view.findViewById(R.id.displayunitTV);
        String unitName=setUnit(model);

        displayunitTV.setText(unitName);

        et.setTag(pos);
        et.setOnFocusChangeListener(focusChangeListener);
        quesTV.setText(count + ". " + model.question_text);
        return view;
    }

    /*spinner..........*/
    AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        // Reads the row position from the spinner's tag and replaces that record with the selected
        // option text. Only spinners with id fifthSP are handled, and the note and unit fields are
        // left empty.
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                int viewid = adapterView.getId();
                int position1 = (int) adapterView.getTag();
                Log.d("spinner data", "pos" + position1 + "id" + viewid);
                switch (viewid) {
                case R.id.fifthSP:
                    String data = (String) adapterView.getSelectedItem();
                    Log.d("spinner data", "pos" + position1 + "id" + viewid + data);
                    QuestionModel model = list.get(position1);
                    DataObject obj = new DataObject(model.question_text, model.question_type, data, model.order_value, "","");
                    submitList.set(position1, obj);
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * Type 3: pass, fail and N/A buttons with a note field. Unlike types 2 and 7, no button starts
     * highlighted and the note row stays visible, while getView records "0" for the question. Left
     * that way, getJsonQuestionData rejects the form until a note is typed or another button is
     * picked.
     */
    private View changeViewThird(View view, QuestionModel model) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.questype_second2, null);
        TextView quesTV = (TextView) view.findViewById(R.id.quesTV);
        TextView passTV = (TextView) view.findViewById(R.id.passTV);
        TextView failTV = (TextView) view.findViewById(R.id.failTV);
        TextView naTV = (TextView) view.findViewById(R.id.naTV);
        EditText noteET = (EditText) view.findViewById(R.id.noteET);

        noteET.setTag(pos);
        noteET.setOnFocusChangeListener(focusChangeListener);
        passTV.setTag(pos);
        failTV.setTag(pos);
        naTV.setTag(pos);
        passTV.setOnClickListener(onClickListener);
        failTV.setOnClickListener(onClickListener);
        naTV.setOnClickListener(onClickListener);
        quesTV.setText(count + ". " + model.question_text);
        return view;
    }

    /**
     * Type 2: the same three-button layout relabelled Yes, No and N/A, with the note row hidden
     * and pass starting selected. onClickListener2 handles it, so no note is ever shown or
     * recorded.
     */
    private View changeViewSecond(View view, QuestionModel model) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.questype_second2, null);
        TextView quesTV = (TextView) view.findViewById(R.id.quesTV);
        TextView passTV = (TextView) view.findViewById(R.id.passTV);
        TextView failTV = (TextView) view.findViewById(R.id.failTV);
        TextView naTV = (TextView) view.findViewById(R.id.naTV);
        LinearLayout noteLL = (LinearLayout) view.findViewById(R.id.noteLL);
        noteLL.setVisibility(View.GONE);
        quesTV.setText(count + ". " + model.question_text);
        passTV.setText("Yes");
        failTV.setText("No");
        naTV.setText("N/A");

        passTV.setBackgroundResource(R.drawable.pass_bg);
        failTV.setBackgroundResource(R.drawable.blackrctcorner);
        passTV.setTextColor(context.getResources().getColor(R.color.white));
        failTV.setTextColor(context.getResources().getColor(R.color.black));

        passTV.setTag(pos);
        failTV.setTag(pos);
        naTV.setTag(pos);
        passTV.setOnClickListener(onClickListener2);
        failTV.setOnClickListener(onClickListener2);
        naTV.setOnClickListener(onClickListener2);
        return view;
    }

    /**
     * Type 1: a header row showing only the question text, with no number and no tagged widget, so
     * its record keeps the empty default.
     */
    private View changeViewFirst(View view, QuestionModel model) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.questype_first, null);
        TextView headerTV = (TextView) view.findViewById(R.id.headerTV);
        headerTV.setText(model.question_text);
        return view;
    }

    /*--------------------------- OnClickListener ------------------------  */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        // Handles a pass, fail or N/A tap for types 3 and 7. It restyles the tapped button white
        // on its highlight and the other two black on an outline, then stores code "1" for pass,
        // "0" for fail or "2" for N/A at the button's tagged position.
        @Override
        public void onClick(View view) {
            int position = (int) view.getTag();

            TextView passTV;
            TextView failTV;
            TextView naTV;
            LinearLayout ll;
            String data = "";
            switch (view.getId()) {
                case R.id.passTV:
                    passTV = (TextView) view;
                    passTV.setBackgroundResource(R.drawable.pass_bg);
                    // The two sibling buttons are looked up under the tapped button's parent, so
                    // all three buttons must share one parent in the layout.
                    View secondParent = (View) view.getParent();
                    failTV = (TextView) secondParent.findViewById(R.id.failTV);
                    naTV = (TextView) secondParent.findViewById(R.id.naTV);
                    failTV.setBackgroundResource(R.drawable.blackrctcorner);
                    naTV.setBackgroundResource(R.drawable.blackrctcorner);

                    passTV.setTextColor(context.getResources().getColor(R.color.white));
                    failTV.setTextColor(context.getResources().getColor(R.color.black));
                    naTV.setTextColor(context.getResources().getColor(R.color.black));
                    // The note row is found three levels above the button; if the nesting in
                    // questype_second2 changes, this lookup returns null.
                    View parentView = (View) secondParent.getParent();
                    View parentParentView = (View) parentView.getParent();
                    ll = (LinearLayout) parentParentView.findViewById(R.id.noteLL);
                    ll.setVisibility(View.GONE);
                    QuestionModel model = list.get(position);
                    // Choosing pass drops any note from the record, even if noteET still holds
                    // text.
                    DataObject dataObj = new DataObject(model.question_text, model.question_type, "1", model.order_value, "","");
                    submitList.set(position, dataObj);
                    break;
                case R.id.failTV:
                    failTV = (TextView) view;
                    failTV.setBackgroundResource(R.drawable.fail_bg);
                    View secondParent1 = (View) view.getParent();
                    passTV = (TextView) secondParent1.findViewById(R.id.passTV);
                    naTV = (TextView) secondParent1.findViewById(R.id.naTV);
                    passTV.setBackgroundResource(R.drawable.blackrctcorner);
                    naTV.setBackgroundResource(R.drawable.blackrctcorner);

                    failTV.setTextColor(context.getResources().getColor(R.color.white));
                    passTV.setTextColor(context.getResources().getColor(R.color.black));
                    naTV.setTextColor(context.getResources().getColor(R.color.black));

                    View parentView1 = (View) secondParent1.getParent();
                    View parentParentView1 = (View) parentView1.getParent();
                    ll = (LinearLayout) parentParentView1.findViewById(R.id.noteLL);
                    ll.setVisibility(View.VISIBLE);
                    EditText noteET = (EditText) parentParentView1.findViewById(R.id.noteET);
                    // The note already typed is captured at tap time; later typing is merged in by
                    // the text watcher's noteET case.
                    data = "" + noteET.getText().toString();
                    QuestionModel model2 = list.get(position);
                    DataObject dataObj2 = new DataObject(model2.question_text, model2.question_type, "0", model2.order_value, data,"");
                    submitList.set(position, dataObj2);
                    break;
                case R.id.naTV:
                    naTV = (TextView) view;
                    naTV.setBackgroundResource(R.drawable.notavail_bg);
                    View secondParent3 = (View) view.getParent();
                    passTV = (TextView) secondParent3.findViewById(R.id.passTV);
                    failTV = (TextView) secondParent3.findViewById(R.id.failTV);
                    passTV.setBackgroundResource(R.drawable.blackrctcorner);
                    failTV.setBackgroundResource(R.drawable.blackrctcorner);
                    naTV.setTextColor(context.getResources().getColor(R.color.white));
                    passTV.setTextColor(context.getResources().getColor(R.color.black));
                    failTV.setTextColor(context.getResources().getColor(R.color.black));
                    View parentView3 = (View) secondParent3.getParent();
                    View parentParentView3 = (View) parentView3.getParent();
                    ll = (LinearLayout) parentParentView3.findViewById(R.id.noteLL);
                    ll.setVisibility(View.GONE);
                    QuestionModel model3 = list.get(position);
                    DataObject dataObj3 = new DataObject(model3.question_text, model3.question_type, "2", model3.order_value, "","");
                    submitList.set(position, dataObj3);
                    break;
            }
        }
    };

    /**
     * Does the same button restyling and the same "1", "0" and "2" codes for type 2 rows, but
     * without looking up the note row, and it stores an empty note for every choice.
     */
    View.OnClickListener onClickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (int) view.getTag();
            TextView passTV;
            TextView failTV;
            TextView naTV;
            switch (view.getId()) {
                case R.id.passTV:
                    passTV = (TextView) view;
                    passTV.setBackgroundResource(R.drawable.pass_bg);
                    View secondParent = (View) view.getParent();
                    failTV = (TextView) secondParent.findViewById(R.id.failTV);
                    naTV = (TextView) secondParent.findViewById(R.id.naTV);
                    failTV.setBackgroundResource(R.drawable.blackrctcorner);
                    naTV.setBackgroundResource(R.drawable.blackrctcorner);
                    passTV.setTextColor(context.getResources().getColor(R.color.white));
                    failTV.setTextColor(context.getResources().getColor(R.color.black));
                    naTV.setTextColor(context.getResources().getColor(R.color.black));

                    QuestionModel model = list.get(position);
                    DataObject dataObj = new DataObject(model.question_text, model.question_type, "1", model.order_value, "","");
                    submitList.set(position, dataObj);
                    break;
                case R.id.failTV:
                    failTV = (TextView) view;
                    failTV.setBackgroundResource(R.drawable.fail_bg);
                    View secondParent1 = (View) view.getParent();
                    passTV = (TextView) secondParent1.findViewById(R.id.passTV);
                    naTV = (TextView) secondParent1.findViewById(R.id.naTV);
                    passTV.setBackgroundResource(R.drawable.blackrctcorner);
                    naTV.setBackgroundResource(R.drawable.blackrctcorner);

                    failTV.setTextColor(context.getResources().getColor(R.color.white));
                    passTV.setTextColor(context.getResources().getColor(R.color.black));
                    naTV.setTextColor(context.getResources().getColor(R.color.black));

                    QuestionModel model2 = list.get(position);
                    DataObject dataObj2 = new DataObject(model2.question_text, model2.question_type, "0", model2.order_value, "","");
                    submitList.set(position, dataObj2);
                    break;
                case R.id.naTV:
                    naTV = (TextView) view;
                    naTV.setBackgroundResource(R.drawable.notavail_bg);
                    View secondParent3 = (View) view.getParent();
                    passTV = (TextView) secondParent3.findViewById(R.id.passTV);
                    failTV = (TextView) secondParent3.findViewById(R.id.failTV);

                    passTV.setBackgroundResource(R.drawable.blackrctcorner);
                    failTV.setBackgroundResource(R.drawable.blackrctcorner);

                    naTV.setTextColor(context.getResources().getColor(R.color.white));
                    passTV.setTextColor(context.getResources().getColor(R.color.black));
                    failTV.setTextColor(context.getResources().getColor(R.color.black));

                    QuestionModel model3 = list.get(position);
                    DataObject dataObj3 = new DataObject(model3.question_text, model3.question_type, "2", model3.order_value, "","");
                    submitList.set(position, dataObj3);
                    break;
            }
        }
    };
    /**
     * Attaches the shared text watcher only to the field that gains focus and detaches it when
     * focus is lost, so each edit is tied to one row. The position and id are captured here
     * because the watcher reads them later.
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                //getting access to the current view
                et = (EditText) view;
                edittextposition = (int) view.getTag();
                edittxtid = et.getId();

                et.addTextChangedListener(textWatcher);
            } else {
                //Removing the listener
                et.removeTextChangedListener(textWatcher);
            }
        }
    };

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        // Rebuilds the record at the focused position from the field's full text, choosing how by
        // the field's id. unitET stores the text as the answer and question_value as the unit.
        // noteET keeps the existing type and answer and replaces only the note. typesixET stores
        // the text as the answer.
        @Override
        public void afterTextChanged(Editable editable) {

            String d;
            switch (edittxtid) {

                case R.id.unitET:
                    d = et.getText().toString();
                    Log.e("text unit ", d);
                    QuestionModel model = list.get(edittextposition);
                    DataObject da = new DataObject(model.question_text, model.question_type, d, model.order_value, "",model.question_value);
                    submitList.set(edittextposition, da);
                    break;

                case R.id.noteET:
                    String dt = et.getText().toString();
                    Log.e("firt type edit ", et.getText().toString());
                    QuestionModel model1 = list.get(edittextposition);
                    // Reading the current record keeps a pass or fail code chosen earlier;
                    // building the record from the model alone would lose it.
                    DataObject tempdata = submitList.get(edittextposition);
                    DataObject data = new DataObject(tempdata.ques_text, tempdata.ques_type, tempdata.dueansfield, model1.order_value, dt,"");
                    submitList.set(edittextposition, data);
                    break;
                case R.id.typesixET:
                    Log.e("text unit12 ", et.getText().toString());
                    String dt1 = et.getText().toString();
                    QuestionModel model2 = list.get(edittextposition);
                    DataObject data2 = new DataObject(model2.question_text, model2.question_type, dt1, model2.order_value, "","");
                    submitList.set(edittextposition, data2);

            }
        }
    };



    /**
     * One answer as submitted: question text, type code, the answer value or code (dueansfield),
     * order value, the note (dueansfieldtext) and, for type 4, the unit id (dueansfieldunit).
     */
    class DataObject {
        String ques_text;
        String ques_type;
        String dueansfield;
        String order_value;
        String dueansfieldtext;
        String dueansfieldunit;

        public DataObject(String ques_text, String ques_type, String dueansfield, String order_value, String dueansfieldtext,
                          String dueansfieldunit) {
            this.ques_text = ques_text;
            this.ques_type = ques_type;
            this.dueansfield = dueansfield;
            this.order_value = order_value;
            this.dueansfieldtext = dueansfieldtext;
            this.dueansfieldunit= dueansfieldunit;

        }

    }
    /**
     * Validation message from the last getJsonQuestionData call; it is empty after success and
     * after a JSON error.
     */
    public  String errmsg;
    /**
     * Returns the records as a JSON array string with six keys each, or null when a record fails
     * validation, with errmsg saying why. Checking stops at the first bad record: a type 3 or 7
     * answer of "0" with an empty note, or a type 4 answer left empty. Example: an untouched type
     * 3 question keeps "0" and an empty note from getView, so this returns null with the
     * failure-reason message.
     */
    public  String getJsonQuestionData(){
        JSONArray jarr = new JSONArray();
        errmsg = "";
        try {
            for (int i = 0; i < submitList.size(); ++i) {
                JSONObject job = new JSONObject();
                DataObject ob = submitList.get(i);
                String  ques_text= ob.ques_text;
                String ques_type= ob.ques_type;
                String dueansfield=ob.dueansfield;
                String order_value = ob.order_value;
                String dueansfieldtext = ob.dueansfieldtext;
                String dueansfieldunit= ob.dueansfieldunit;

                //fail
                if(ques_type.equals("3") && dueansfield.equals("0") && dueansfieldtext.equals("")){
                    errmsg="Please enter reason for failure";
                    return null;
                }
                if(ques_type.equals("7") && dueansfield.equals("0") && dueansfieldtext.equals("")){
                    errmsg="Please enter reason for failure";
                    return null;
                }
                if(ques_type.equals("4") &&   dueansfield.equals("")){
                    errmsg="Please enter all fields";
                    return null;
                }
                errmsg="";
                job.put("ques_text", ob.ques_text);
                job.put("ques_type", ob.ques_type);
                job.put("dueansfield", ob.dueansfield);
                job.put("order_value", ob.order_value);
                job.put("dueansfieldtext", ob.dueansfieldtext);
                job.put("dueansfieldunit", ob.dueansfieldunit);
                jarr.put(job);

            }

        } catch (JSONException e) {
            // A JSON error also returns null, leaving errmsg empty.
            e.printStackTrace();
            return null;

        }
        Log.e("submit data" , (jarr.toString() + "....xx"));
        return jarr.toString();
    }
    public boolean  loadSpinner = false;
    /**
     * Finds the display name for a type 4 question by matching question_value against the ids in
     * the numeric data held by ServiceReportFragment.itemlookUpParam, which must be set before
     * type 4 rows are built. The last matching entry wins, and no match gives an empty string.
     */
    private String setUnit(QuestionModel model){
        String unitid = model.question_value,unit ="";
        ItemlookUpParam param = ServiceReportFragment.itemlookUpParam;
        ArrayList<Numeric_Data> numeric_datasList= new ArrayList<>(param.getNumericData());
        for ( Numeric_Data data :numeric_datasList){
            if(unitid.equals(data.id)){
                unit =data.num_name;
            }
        }
        return unit;
    }
}
