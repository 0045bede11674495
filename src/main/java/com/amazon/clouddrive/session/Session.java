/*
 * The constructor is package-private, so only code in this package can create one, and its root
 * never changes.
 */
package com.amazon.clouddrive.session;

import com.amazon.clouddrive.model.DefaultFolderContents;

/**
 * A user's session: the root folder loaded for the account.
 */
public class Session {

    private final DefaultFolderContents root;

    Session(DefaultFolderContents root) {
        this.root = root;
    }
}
