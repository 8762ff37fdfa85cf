// Stand-in for android-pdf-viewer (its pdfium renderer is native): the page scroll handle type.
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
