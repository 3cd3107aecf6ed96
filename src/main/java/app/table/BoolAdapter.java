/*
 * Exposes a graph's node selection as one boolean per item; items must be Node2 or the casts fail.
 */
package app.table;

import app.graph.Node2;
import app.util.BoolDataAdapter;

final class BoolAdapter extends BoolDataAdapter {
    
    private Graph2D model;
    
    BoolAdapter(Graph2D model) {
        this.model = model;
    }
    
    public void setBool(Object item, boolean selected) {
        this.model.setNodeSelected((Node2) item, selected);
    
    }
    
    public boolean getBool(Object item) {
        return this.model.isNodeSelected((Node2) item);
    }

}
