/*
 * Builds the vote prompt dialog on its layout and fills the message, the info text and the
 * continue button label from HTML string resources. The button action is attached afterwards
 * through setButtonListener, which finds the button again by id.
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

public final class PromptDialog extends Dialog
{
	public PromptDialog(final Context ctx)
	{
		super(ctx);
		setContentView(R.layout.vote_prompt_dialog);
		// If the root layout is missing, the message, info and button keep their layout text.
		RelativeLayout base = (RelativeLayout)findViewById(R.id.VotePromptDialogLayout);
		if (base == null)
			return;
		TextView prompt = (TextView)findViewById(R.id.VotePromptDialogMessage);
		if (prompt != null)
		{
			try
			{
				// Each view is set in its own try block, so one that fails, such as on a missing
				// resource, still lets the others be filled.
				prompt.setText(Html.fromHtml(ctx.getResources().getString(R.string.vote_prompt_dialog_title)));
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
				prompt.setText(Html.fromHtml(ctx.getResources().getString(R.string.vote_prompt_dialog_info)));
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
				button.setText(Html.fromHtml(ctx.getResources().getString(R.string.vote_prompt_dialog_button)));
			}
			catch (Exception eex)
			{	
			}
		}
	}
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
