/*
 * Renders a list of completed checklist answers as read-only question rows. getView picks a
 * builder from each row's ques_type, and each builder inflates a fresh layout, writes the question
 * text and shows the stored answer with its input disabled, so no answer can be edited. Question
 * numbers come from the static count, which the constructor resets to 1 and getView raises after
 * every non-header row, so a number follows the order of getView calls rather than the row
 * position. Numeric answers take their unit name from the lookup parameters held in
 * CompleteServiceHistory.itemlookUpParam.
 */
package com.evvonia.service_history;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvonia.R;
import com.evvonia.itemlookupparam.ItemlookUpParam;
import com.evvonia.itemlookupparam.collection.Numeric_Data;

import java.util.ArrayList;

public class HistoryQuestionAdapter
{
    public static final int CAPTURE_IMAGE = 1002;
    public static int SIGNATUE_REQUEST = 10003;
    Context context;
	ArrayList<DataObject> list;
	/**
	 * Static, so one counter is shared by every instance, and building any adapter resets it to 1.
	 */
	static int count = 1;
	private int pos;
    public String errmsg;

    public HistoryQuestionAdapter(ArrayList<DataObject> list,Context context)
    {
        this.list = list;
        this.context = context;
        // Reset here so a newly built adapter numbers its questions from 1.
        count = 1;
    }
	
	/**
	 * Type "1" is a header and does not advance count, while every other matched type labels its
	 * row with count and then raises it. For example, a header followed by two questions shows the
	 * header unnumbered and the questions as 1 and 2.
	 */
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Log.d("position", position+"");
        pos = position;
		DataObject model = list.get(position);

		switch(model.ques_type)
		{
		// Each case drops the recycled view and inflates a new one, because the row layout differs
		// between types.
		case "1":convertView=null;
			convertView = changeViewFirst(convertView, model);
			break;
			
		case "2":convertView=null;
            convertView = changeViewSecond(convertView, model); count++;
            break;
            
		case "3":convertView=null;
            convertView = changeViewThird(convertView, model); count++;
            break;
			
		case "4":convertView=null;
            convertView = changeViewFourth(convertView, model); count++;
            break;
            
		case "5":convertView=null;
            convertView = changeViewFifth(convertView, model);count++;
			break;
			
		case "6":convertView=null;
            convertView = changeViewSixth(convertView, model);count++;
			break;
		
		// Type "7" is drawn exactly like type "3", including the note row shown for answer "0".
		case "7":convertView=null;
			convertView = changeViewThird(convertView, model); count++;
			break;
		}
		// An unmatched ques_type leaves convertView as it was passed in, which may be null.
		return convertView;
	}

	/**
	 * Free-text answer shown in a disabled, unfocusable field. The ""+ prefix turns a null
	 * dueansfield into the text "null".
	 */
	private View changeViewSixth(View convertView, DataObject model)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.questype_fourth, null);
		TextView quesTV = (TextView) convertView.findViewById(R.id.quesTV);
		EditText typesixET = (EditText) convertView.findViewById(R.id.typesixET);
		quesTV.setText(count + ". " + model.ques_text);
		typesixET.setText(""+model.dueansfield);		
		typesixET.setEnabled(false);
		typesixET.setFocusable(false);
		return convertView;
	}

	/**
	 * Single-choice answer: the spinner's adapter holds only the stored answer, so the spinner
	 * shows that one value, and disabling it stops the user from opening it.
	 */
	private View changeViewFifth(View convertView, DataObject model)
	{
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = mInflater.inflate(R.layout.quedtypw_fifth, null);
		Spinner mySp = (Spinner) convertView.findViewById(R.id.fifthSP);
    	TextView quesTV = (TextView) convertView.findViewById(R.id.quesTV);
    	LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.spinnerContainLL);
    	
    	
    	String data= model.dueansfield;
    	quesTV.setText(count + "." + model.ques_text);

    	ArrayList<String> datalist = new ArrayList<>();
    	datalist.add(data);
         ArrayAdapter<String> arrayAdapter_pro = new ArrayAdapter<String>(context,R.layout.textviewspinner,datalist);
         mySp.setAdapter(arrayAdapter_pro);
        
		mySp.setEnabled(false);
		mySp.setFocusable(false);
		
		
		return convertView;
	}

	/**
	 * Numeric answer: the value goes into a disabled field, and the unit label beside it comes
	 * from setUnit.
	 */
	private View changeViewFourth(View convertView, DataObject model)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.questype_six, null);
		final TextView quesTv = (TextView) convertView.findViewById(R.id.quesTV);
		EditText unitET = (EditText) convertView.findViewById(R.id.unitET);
		TextView displayunitTV = (TextView) convertView.findViewById(R.id.displayunitTV);

		displayunitTV.setText(setUnit(model));
		quesTv.setText(count + ". " + model.ques_text);
		unitET.setText(""+model.dueansfield);		
		unitET.setEnabled(false);
		unitET.setFocusable(false);

		return convertView;
	}

	/**
	 * Finds the numeric data entry whose id equals dueansfieldunit and returns its num_name.
	 * CompleteServiceHistory.itemlookUpParam must be set and dueansfieldunit must be non-null
	 * before a row is drawn. The loop does not stop at a match, so the last matching entry wins,
	 * and no match gives "".
	 */
	private String setUnit(DataObject model) {
		String unitid = model.dueansfieldunit;
		String unit = "";
		ItemlookUpParam itemlookUpParam = CompleteServiceHistory.itemlookUpParam;
		ArrayList<Numeric_Data> numeric_datasList = new ArrayList<Numeric_Data>(itemlookUpParam.getNumericData());

	for(Numeric_Data data:numeric_datasList){
		if(unitid.equals(data.id)){
			unit = data.num_name;
		}
	}
		return unit;
	}

	/**
	 * Pass/fail/N-A answer with a note: the three choices start neutral, with a black border and
	 * black text, and then only the one matching dueansfield is highlighted.
	 */
	private View changeViewThird(View convertView, DataObject model)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.questype_second2, null);
		final TextView quesTV = (TextView) convertView.findViewById(R.id.quesTV);
        final TextView passTV = (TextView)convertView.findViewById(R.id.passTV);
        final TextView failTV = (TextView)convertView.findViewById(R.id.failTV);
        final TextView naTV  = (TextView)convertView.findViewById(R.id.naTV);
        final EditText noteET = (EditText) convertView.findViewById(R.id.noteET);
        final LinearLayout noteLL = (LinearLayout) convertView.findViewById(R.id.noteLL);

        	quesTV.setText(count + ". " + model.ques_text);
         	noteET.setText(""+model.dueansfieldtext);		
        	noteET.setEnabled(false);
        	noteET.setFocusable(false);



		 	// The note row stays visible only for answer "0", the value that highlights failTV, so
		 	// the note text appears only beside that choice.
		 	if(!model.dueansfield.equals("0"))
			{
				noteLL.setVisibility(View.GONE);
			} 
		 	
		 	
		 	passTV.setBackgroundResource(R.drawable.blackrctcorner);
    		failTV.setBackgroundResource(R.drawable.blackrctcorner);
    		naTV.setBackgroundResource(R.drawable.blackrctcorner);
    		passTV.setTextColor(context.getResources().getColor(R.color.black));
    		failTV.setTextColor(context.getResources().getColor(R.color.black));
    		naTV.setTextColor(context.getResources().getColor(R.color.black));	
    		
        	
        	
        	// Maps the stored answer to 0, 1 or 2. Any other value keeps -1 and leaves all three
        	// choices neutral. For example, "1" gives caseID 1, so only passTV gets the pass
        	// background.
        	int caseID = -1;
        	switch (model.dueansfield) {
        	case "0":
        		caseID=0;
    			break;
        	case "1":
        		caseID=1;
    			break;
        	case "2":
        		caseID=2;
    			break;
			}
        	
        	switch (caseID) {
        	case 0:
        		failTV.setBackgroundResource(R.drawable.fail_bg);
        		failTV.setTextColor(context.getResources().getColor(R.color.white));
        		break;
        	case 1:
        		passTV.setBackgroundResource(R.drawable.pass_bg);
        		break;
        	case 2:
        		naTV.setBackgroundResource(R.drawable.notavail_bg);
        		naTV.setTextColor(context.getResources().getColor(R.color.white));
        		break;
			}
        	       	
            	
		return convertView;
	}

	/**
	 * Same layout as changeViewThird, but relabelled Yes/No/N-A with the note row always hidden.
	 * "0" highlights No, "1" Yes and "2" N/A, and any other value leaves all three neutral.
	 */
	private View changeViewSecond(View convertView, DataObject model)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.questype_second2, null);
		final TextView quesTV = (TextView) convertView.findViewById(R.id.quesTV);
        final TextView passTV = (TextView)convertView.findViewById(R.id.passTV);
        final TextView failTV = (TextView)convertView.findViewById(R.id.failTV);
        final TextView naTV  = (TextView)convertView.findViewById(R.id.naTV);
        LinearLayout noteLL = (LinearLayout) convertView.findViewById(R.id.noteLL);

        	quesTV.setText(count + ". " + model.ques_text);
		    passTV.setText("Yes");
    		failTV.setText("No");
    		naTV.setText("N/A");
        	
        	passTV.setBackgroundResource(R.drawable.blackrctcorner);
    		failTV.setBackgroundResource(R.drawable.blackrctcorner);
    		naTV.setBackgroundResource(R.drawable.blackrctcorner);
    		passTV.setTextColor(context.getResources().getColor(R.color.black));
    		failTV.setTextColor(context.getResources().getColor(R.color.black));
    		naTV.setTextColor(context.getResources().getColor(R.color.black));
    		
    		noteLL.setVisibility(View.GONE);
		       	
        switch (model.dueansfield) {
        case "0":
        	failTV.setBackgroundResource(R.drawable.fail_bg);
        	failTV.setTextColor(context.getResources().getColor(R.color.white));
			break;
        case "1":
        	passTV.setBackgroundResource(R.drawable.pass_bg); 
                    break;
        case "2":
        	naTV.setBackgroundResource(R.drawable.notavail_bg);
        	naTV.setTextColor(context.getResources().getColor(R.color.white));
			break;
		}
		return convertView;
	}

	/**
	 * Header row: shows the question text without a number, and getView does not count it.
	 */
	private View changeViewFirst(View convertView, DataObject model)
	{
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = mInflater.inflate(R.layout.questype_first, null);
		TextView headerTV = (TextView) convertView.findViewById(R.id.headerTV);
		headerTV.setText(model.ques_text);
		return convertView;
	}
	
	/**
	 * One answer row as read by getView. ques_type selects the builder, dueansfield holds the
	 * chosen value, dueansfieldtext the note and dueansfieldunit the unit id used by setUnit.
	 */
	public static class DataObject
	{
		String ques_text;
		String ques_type;
		String dueansfield;
        String order_value;
        String dueansfieldtext;
        String dueansfieldunit;
		
		public DataObject(String ques_text,String ques_type,String dueansfield,String order_value,String dueansfieldtext,String dueansfieldunit)
		{
			// Because the text is trimmed here, ques_text must not be null.
			this.ques_text = ques_text.trim();
			this.ques_type = ques_type;
			this.dueansfield = dueansfield;
            this.order_value = order_value;
            this.dueansfieldtext = dueansfieldtext;
            this.dueansfieldunit = dueansfieldunit;

		}
	}

}
