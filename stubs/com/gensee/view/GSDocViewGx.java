// Stand-in for the video SDK (com.gensee.*), written from the app's callers: a plain local stand-in, no network.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The surface documents are drawn on; the stand-in recordings have no documents, so it stays blank. */
public class GSDocViewGx extends View {
    public GSDocViewGx(Context context) {
        super(context);
    }

    public GSDocViewGx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
