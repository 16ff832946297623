/*
 * Each list item supplies its layout resource id and fills views inflated from that layout.
 */
package list;

import android.view.View;

public interface ElementReciclerView {
    int getXMLid();
    void bindView(View view, AdapterRecyclerViewGeneric adapter, int position);
}
