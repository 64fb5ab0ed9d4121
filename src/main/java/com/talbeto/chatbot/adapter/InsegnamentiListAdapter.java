/*
 * Lists InsegnamentoModel entries as rows with an icon, titolo and descrizioneBreve. Each row
 * carries its model's id as its tag. Clicks and long clicks pass that id to the hosting
 * PageInsegnamenti, so the context given to the constructor must be that activity.
 */
package com.talbeto.chatbot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbeto.chatbot.MainActivity;
import com.talbeto.chatbot.PageInsegnamenti;
import com.talbeto.chatbot.R;
import com.talbeto.chatbot.db.InsegnamentoModel;
import com.talbeto.chatbot.model.droid.Utility;

import java.util.List;

public class InsegnamentiListAdapter extends BaseAdapter {

    private Context mContext;
    private List<InsegnamentoModel> mIns;

    public InsegnamentiListAdapter(Context context, List<InsegnamentoModel> _ins) {
        mContext = context;
        mIns = _ins;
    }

    /**
     * Only swaps the list reference and does not call notifyDataSetChanged, so the list view shows
     * the new data only once it is told to.
     */
    public void setInsegnamenti(List<InsegnamentoModel> _ins){
        mIns = _ins;
    }

    @Override
    public int getCount() {
        return mIns != null ? mIns.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mIns != null ? mIns.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is the model's database id, which stays -1 for a model never read from the
        // table.
        return mIns != null ? mIns.get(position).id : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            LayoutInflater mLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = mLayoutInflater.inflate(R.layout.lista_insegnamenti, parent, false);
        }

        InsegnamentoModel in = (InsegnamentoModel)getItem(position);

        TextView txtTitolo = row.findViewById(R.id.titoloElemento);
        TextView txtDescrizione = row.findViewById(R.id.descrizioneElemento);
        ImageView imgIngrandisceIcona = row.findViewById(R.id.iconaElemento);

        // Utilizzo la larghezza del display per dimensionare in altezza e larghezza l'immagine
        double widthIcona = (double) MainActivity.widthDisplay / 4;
        // The icon is a square whose side is a quarter of the display width: with widthDisplay
        // 1082 the division gives 270.5, which the cast cuts to 270 for both sides.
        imgIngrandisceIcona.getLayoutParams().width = (int)widthIcona;
        imgIngrandisceIcona.getLayoutParams().height = (int)widthIcona;

        imgIngrandisceIcona.setBackgroundResource(Utility.getDrawableDaChiaveRisorsaFile(in.url_immagine_piccola, mContext));

        txtTitolo.setText(in.titolo);
        txtDescrizione.setText(in.descrizioneBreve);
        // The long id is boxed into a Long, which both listeners cast back from the tag.
        row.setTag(in.id);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PageInsegnamenti) mContext).clickInsegnamento((Long) v.getTag());
            }
        });

        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ((PageInsegnamenti) mContext).longClickInsegnamento((Long) v.getTag());
                // Returning true consumes the long press, so the plain click listener does not
                // also fire.
                return true;
            }
        });

        return row;
    }

}
