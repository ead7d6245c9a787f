/*
 * Stand-in for the pdfview library's PDFView, a PDF renderer that is not served. It renders
 * nothing: load() opens the file, counts its pages with the served iText PdfReader, and reports
 * those real figures to the listeners; onDraw hands the canvas to the draw listener.
 */
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.itextpdf.text.pdf.PdfReader;
import com.joanzapata.pdfview.listener.OnDrawListener;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;
import java.io.IOException;

public class PDFView extends View {

    private OnDrawListener onDrawListener;
    private int currentPage;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (onDrawListener != null) {
            // Passes the view's width and height, where the library passes the rendered page's
            // size.
            onDrawListener.onLayerDrawn(canvas, getWidth(), getHeight(), currentPage);
        }
    }

    public class Configurator {
        private final File file;
        private int defaultPage = 1;
        private OnDrawListener onDraw;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener onPageChange;

        private Configurator(File file) {
            this.file = file;
        }

        /**
         * The swipe and minimap settings here and below are ignored, unlike in the library, which
         * applies them.
         */
        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator swipeVertical(boolean swipeVertical) {
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator showMinimap(boolean showMinimap) {
            return this;
        }

        public Configurator onDraw(OnDrawListener onDraw) {
            this.onDraw = onDraw;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoad) {
            this.onLoad = onLoad;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChange) {
            this.onPageChange = onPageChange;
            return this;
        }

        /**
         * Loads synchronously, so the listeners fire before load returns, whereas the library
         * decodes in the background.
         */
        public void load() throws IOException {
            PdfReader reader = new PdfReader(file.getAbsolutePath());
            int pages = reader.getNumberOfPages();
            reader.close();
            onDrawListener = onDraw;
            currentPage = Math.min(defaultPage, pages);
            if (onLoad != null) onLoad.loadComplete(pages);
            if (onPageChange != null) onPageChange.onPageChanged(currentPage, pages);
            invalidate();
        }
    }
}
