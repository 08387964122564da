// Stand-in for FolioReader's epub reader (the library is not served here): a singleton that
// records the book path and the locator it is given and renders nothing.
package com.folioreader;

import com.folioreader.model.locators.ReadLocator;

public class FolioReader {

    private static FolioReader instance;

    private ReadLocator readLocator;
    private String bookPath;

    private FolioReader() {
    }

    public static synchronized FolioReader get() {
        if (instance == null) {
            instance = new FolioReader();
        }
        return instance;
    }

    public FolioReader setReadLocator(ReadLocator readLocator) {
        this.readLocator = readLocator;
        return this;
    }

    public void openBook(String assetOrSdcardPath) {
        bookPath = assetOrSdcardPath;
    }
}
