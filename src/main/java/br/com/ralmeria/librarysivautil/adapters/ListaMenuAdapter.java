/*
 * ArrayAdapter that puts each string into the Lancamento_Menu_txtDescricao text view of
 * list_menu_adapter_view. It reuses convertView when the list supplies one.
 */
package br.com.ralmeria.librarysivautil.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.ralmeria.librarysivautil.R;

import java.util.ArrayList;

public class ListaMenuAdapter extends ArrayAdapter<String> {

    private ArrayList<String> items;
    private Context context;

    public ListaMenuAdapter(Context context, int textviewid, ArrayList<String> items) {

        super(context,textviewid,items);

        this.items = items;
        this.context = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if (view == null) {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so layout parameters set on the layout's root are not
            // applied.
            view = vi.inflate(R.layout.list_menu_adapter_view,null);
        }

        String item = items.get(position);

        // An empty string leaves the text untouched, so a recycled view keeps the text of its
        // previous row.
        if (item.length() > 0) {
            TextView txDescricao;
            txDescricao = (TextView)view.findViewById(R.id.Lancamento_Menu_txtDescricao);
            txDescricao.setText(item);

        }

        return view;

    }

}
