package com.melsarel.solvedge.budapp.main.model;

/**
 * Only used as the element type of DocumentlistFragment's list; it has no members.
 */
public class DocumentList {
}
