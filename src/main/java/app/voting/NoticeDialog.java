/*
 * Builds a notice dialog on the vote prompt layout. It changes the message view's visibility and
 * fills the info text and the continue button label from HTML string resources. Callers attach the
 * button action afterwards through setButtonListener.
 */
package app.voting;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvovo.parkfinder.view.android.R;

public final class NoticeDialog extends Dialog
{
	public NoticeDialog(final Context ctx)
	{
		super(ctx);
		setContentView(R.layout.vote_prompt_dialog);
		// Without the root layout, no child view is set up and the dialog shows the layout as
		// inflated.
		RelativeLayout base = (RelativeLayout)findViewById(R.id.VotePromptDialogLayout);
		if (base == null)
			return;
		TextView prompt = (TextView)findViewById(R.id.VotePromptDialogMessage);
		if (prompt != null)
		{
			try
			{
				prompt.setVisibility(8);
			}
			catch (Exception eex)
			{	
			}
		}
		prompt = (TextView)findViewById(R.id.VotePromptDialogInfo);
		if (prompt != null)
		{
			try
			{
				// Any exception here is dropped, so the view keeps its layout text and the dialog
				// is still built.
				prompt.setText(Html.fromHtml(ctx.getResources().getString(R.string.notice_dialog_info)));
			}
			catch (Exception eex)
			{	
			}
		}
		Button button = (Button)findViewById(R.id.VotePromptDialogContinue);
		if (button != null)
		{
			try
			{
				button.setText(Html.fromHtml(ctx.getResources().getString(R.string.notice_dialog_button)));
			}
			catch (Exception eex)
			{	
			}
		}
	}
	/**
	 * Looks the button up again on each call; if the layout lacks it, no listener is attached.
	 */
	public final void setButtonListener(View.OnClickListener listener)
	{
		Button button = (Button)findViewById(R.id.VotePromptDialogContinue);
		if (button != null)
		{
			try
			{
				button.setOnClickListener(listener);
			}
			catch (Exception eex)
			{	
			}
		}
	}
}
