/*
 * Folder contents type that inherits its fields, ordering, equality and hashing from
 * FolderContents unchanged.
 */
package com.amazon.clouddrive.model;

public class DefaultFolderContents extends FolderContents
{
}
