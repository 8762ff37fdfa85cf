// Stand-in for android-pdf-viewer's PDFView (its pdfium renderer is native): shows the document's name and page count.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends TextView {

    private String documentName;
    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file.getName(), () -> Files.readAllBytes(file.toPath()));
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName, () -> {
            try (InputStream in = getContext().getAssets().open(assetName)) {
                return in.readAllBytes();
            }
        });
    }

    public int getPageCount() {
        return pageCount;
    }

    public String getDocumentName() {
        return documentName;
    }

    interface Source {
        byte[] read() throws IOException;
    }

    public class Configurator {
        private final String name;
        private final Source source;

        Configurator(String name, Source source) {
            this.name = name;
            this.source = source;
        }

        /**
         * Ignored here; the real Configurator opens the document at this page.
         */
        public Configurator defaultPage(int page) {
            return this;
        }

        /**
         * Ignored here; the real viewer attaches this handle to scroll its pages.
         */
        public Configurator scrollHandle(ScrollHandle handle) {
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        /** Counts the document's page objects; a file that is not a PDF shows as unreadable. */
        public void load() {
            documentName = name;
            try {
                String text = new String(source.read(), StandardCharsets.ISO_8859_1);
                if (!text.startsWith("%PDF")) {
                    throw new IOException("not a PDF");
                }
                // This is a text match, so page objects kept in compressed object streams count as
                // 0, unlike pdfium, which reads the page tree.
                Matcher pages = Pattern.compile("/Type\\s*/Page(?!s)").matcher(text);
                pageCount = 0;
                while (pages.find()) {
                    pageCount++;
                }
                setText(name + "\n" + pageCount + " 页");
            } catch (IOException e) {
                pageCount = 0;
                setText(name + "\n无法打开");
            }
        }
    }
}
