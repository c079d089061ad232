/*
 * Turns each two-element String array of the chat list into a row: element 1 is the text shown,
 * element 0 marks the sender, and rows marked "ben" are pushed to the right edge.
 */
package fenrotra.ms.com.ArtChat.TurkishR;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import fenrotra.ms.com.ArtChat.R;

public class TurkishAdapter extends ArrayAdapter<String[]> {

    private ArrayList<String[]> myList;
    private Context context;

    public TurkishAdapter(Context context, int resource, ArrayList<String[]> myList) {
        super(context, resource, myList);
        this.context=context;
        this.myList=myList;
    }

    @Override
    public int getCount() {
        // Reads the same list the activity appends to, so new messages appear after
        // notifyDataSetChanged.
        return myList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        // A fresh row is inflated on every call, so the right-alignment added below cannot carry
        // over into another row.
        View view = LayoutInflater.from(context).inflate(R.layout.turkishcustomitem,parent,false);
        holder.textView = view.findViewById(R.id.turkishcustomitem);
        holder.textView.setText(myList.get(position)[1]);
        if(myList.get(position)[0].equals("ben")){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.textView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            holder.textView.setLayoutParams(layoutParams);
        }
        return view;
    }

    private class Holder{
        TextView textView;
    }
}
