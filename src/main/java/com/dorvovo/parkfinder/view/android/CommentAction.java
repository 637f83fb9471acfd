/*
 * Lists three comment actions: send a comment, report an error, or none.
 */
package com.dorvovo.parkfinder.view.android;

public enum CommentAction
{
	SendComment, ReportError, None;
}
