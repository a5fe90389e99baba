/*
 * Shows one book passed in the intent and handles downloading, reading and sharing it. onCreate
 * reads the Book, builds the PDF url once into pdfUrl, binds the views and listeners, and sets the
 * button from the current state. The single download button works as a three-way toggle: it
 * cancels a running download, starts one when the file is missing, or opens the reader when the
 * file exists. Starting a download stores a database record for the book. That record is removed
 * on cancel or on a failed finish, so the share-file action can tell whether a finished copy
 * exists.
 */
package com.telnero.hajiimranattari.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnero.hajiimranattari.R;
import com.telnero.hajiimranattari.callback.OnDownloadComplete;
import com.telnero.hajiimranattari.database.BeanMappers;
import com.telnero.hajiimranattari.database.DatabaseAdapter;
import com.telnero.hajiimranattari.database.beans.BookBean;
import com.telnero.hajiimranattari.reusableviews.Dialogs;
import com.telnero.hajiimranattari.reusableviews.Toolbar;
import com.telnero.hajiimranattari.serverbeans.Book;
import com.telnero.hajiimranattari.utilities.Connectivity;
import com.telnero.hajiimranattari.utilities.Constants;
import com.telnero.hajiimranattari.utilities.Utilities;
import com.telnero.hajiimranattari.volley.Thumbnail;

public class ActivityBookDescription extends BaseDownloadingActivity {
	
	private final String LOG_TAG = getClass().getSimpleName();

	private TextView bookShare;
	private TextView bookLinkShare;
	private TextView downloadLayout;

	/**
	 * Set in onCreate from the intent extra; every listener reads it, so it must be set before any
	 * view is wired.
	 */
	Book book;
	/**
	 * Built from the book's id, language, jild and created date; it is the key for download state,
	 * file lookup and link sharing.
	 */
	String pdfUrl;

	private void initializeDownloadButton() {
		downloadLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// State is read at click time rather than cached, because a download may finish or
				// fail between taps.
				boolean isFileAvailable = Thumbnail.getBookFileAvailable(pdfUrl);
				boolean isDownloading = isMediaDownloading(pdfUrl);
				if (isDownloading) {
					// The overridden cancelDownload also removes the book's record, then the
					// button goes back to Download (state 2).
					cancelDownload(pdfUrl);
					setPlayButtonImage((TextView)v, 2);
				} else {
					if (!isFileAvailable) {
						// Shows Cancel (3) only when a request was made; -1 means no connection,
						// and the button stays as it was.
						if (startDownload(pdfUrl, (TextView)v, Constants.TYPE_BOOK) != -1) {
							setPlayButtonImage((TextView)v, 3);
						}
					} else {
						startReadActivity(Thumbnail.getBookPath(pdfUrl));
					}
				}
			}
		});
	}
	
	private void initializeListeners() {
		bookShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startPdfShare(book.getId());
			}
		});

		bookLinkShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareText(pdfUrl, book.getTitle());
			}
		});
	}
	
	private void initializeView() {
		//book image
		ImageView image = (ImageView) findViewById(R.id.ivThumbnail);
		String thumbnailUrl = Constants.getThumbnailUrlForBook(book.getBookId(), book.getLanguage(),
                book.getCreatedDate());
		Thumbnail.getThumbnail(this, thumbnailUrl, image, null);
		
		//book title
		TextView title = (TextView) findViewById(R.id.tvTitle);
		title.setText(book.getTitle());
		
		//book type
		TextView type = (TextView) findViewById(R.id.tvType);
		type.setText("PDF");
		
		bookShare = (TextView) findViewById(R.id.tvShareBook);
		bookLinkShare = (TextView) findViewById(R.id.tvShareLink);
		downloadLayout = (TextView) findViewById(R.id.tvDownload);
	}
	
	/**
	 * Sets the image over the play button.
	 * @param state	1 (for showing Read Image), 2 (for showing Download Image),
	 * 3 (for showing Cancel Image)
	 */
	private void setPlayButtonImage(TextView layout, int state) {
		// Any state other than 1, 2 or 3 matches no branch and leaves the view unchanged.
		if (state == 1) {
			layout.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.read_book), null, null);
			layout.setText("Read");
		} else if (state == 2) {
			layout.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.videodetail_download_icon), null, null);
			layout.setText("Download");
		} else if (state == 3) {
			layout.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.cancle_download), null, null);
			layout.setText("Cancel");
		}
	}
	
	private void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 
	 * @param url	the url of the book to be downloaded.
	 * @param textView	the view onto which the state of the download is shown.
	 * @param type the download type passed on to the download request.
	 * @return The download ID for the download request made, or -1 if no request was made.
	 */
	private long startDownload(final String url, final TextView textView, final int type) {
		// Stays -1 when offline, which tells the caller that no request was made.
		long downloadId = -1;
		if (Connectivity.isInternetOn(ActivityBookDescription.this, true)) {
			downloadId = super.startDownload(url, type);	//make the download request
			
			// Adds the record only if it is absent, so a second start for the same book does not
			// add a duplicate row.
			if (DatabaseAdapter.getBookBeanFromNo(book.getId()) == null) {
				DatabaseAdapter.addBookData(BeanMappers.getBookBeanFromBook(book, url));
			}

			//Add a listener to notify when download is complete
			super.addOnDownloadCompleteListener(downloadId, Constants.TYPE_BOOK, new OnDownloadComplete() {
				
				@Override
				public void onDownloadComplete(int fileType) {
					// Success is judged by whether the file exists, not by fileType; on failure
					// the record added above is removed so the book counts as not downloaded.
					if (Thumbnail.getBookFileAvailable(url)) {
						setPlayButtonImage(textView, 1);
					} else {
						setPlayButtonImage(textView, 2);
						Dialogs.showMessageDialog(ActivityBookDescription.this,
								"Error!", "Book Could not be downloaded");
						DatabaseAdapter.deleteBookBeanFromNo(book.getId());
					}
				}
			});
		} else {
			showToast("No Internet Available.");
		}
		return downloadId;
	}

	/**
	 * Checks in order: a stored record, no running download, then the file on disk. Only a book
	 * that passes all three is shared as a file, and each failure shows its own dialog.
	 */
	private void startPdfShare(int bookId) {
		// This local BookBean shadows the book field; its pdf url is the one stored when the
		// download began.
		BookBean book = DatabaseAdapter.getBookBeanFromNo(bookId);
		if (book == null)
			Dialogs.showMessageDialog(this, "Error!", "Book Not Downloaded");
		else if (isMediaDownloading(book.getPdfUrl()))
			Dialogs.showMessageDialog(this, "Error!", "Book is Downloading");
		else if (!Thumbnail.getBookFileAvailable(book.getPdfUrl()))
			Dialogs.showMessageDialog(this, "Error!", "Book Not Downloaded");
		else
			shareBook(Thumbnail.getBookPath(book.getPdfUrl()), book.getName(), true);
	}

	private void startReadActivity(String path) {
		Intent intent = new Intent(ActivityBookDescription.this, PDFReaderActivity.class);
		intent.putExtra("pathToFile", path);
		startActivity(intent);
	}
	
	/**
	 * Uses the same priority as the click handler: a running download shows Cancel, a missing file
	 * shows Download, and otherwise Read is shown.
	 */
	private void updateDownloadButtonView() {
		String pdfUrl = Constants.getPDFUrlForBook(book.getBookId(), book.getLanguage(),
                book.getJild(), book.getCreatedDate());
		boolean isFileAvailable = Thumbnail.getBookFileAvailable(pdfUrl);
		boolean isDownloading = isMediaDownloading(pdfUrl);
		if (isDownloading) {
			setPlayButtonImage(downloadLayout, 3);
		} else if (!isFileAvailable) {
			setPlayButtonImage(downloadLayout, 2);
		} else {
			setPlayButtonImage(downloadLayout, 1);
		}
	}

	@Override
	public int cancelDownload(String link) {
		// The record is deleted before the base class cancels, so startPdfShare does not treat a
		// cancelled book as stored.
		DatabaseAdapter.deleteBookBeanFromNo(book.getId());
		return super.cancelDownload(link);
	}

	@Override
	public void onBackPressed() {
		// When isActivityRunning reports no ActivityMain, the book list is started before this
		// screen closes, so back lands on a list screen.
		if(!Utilities.isActivityRunning(this, ActivityMain.class))
			startActivity(new Intent(this, ActivityBookList.class));
		super.onBackPressed();
		supportFinishAfterTransition();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_description);
		
		if (!DatabaseAdapter.isDatabaseAvailable())
			DatabaseAdapter.init(this);
		
		//set Toolbar
		Toolbar toolbar = new Toolbar("Book Description", this);
		toolbar.initializeView();
		
		//get intent bundle
		book = (Book) getIntent().getExtras().getSerializable("book_description_argument");
		pdfUrl = Constants.getPDFUrlForBook(book.getBookId(), book.getLanguage(),
				                                   book.getJild(), book.getCreatedDate());

		initializeView();	//initialize views

		initializeListeners();	//initialize listeners

		// Must run after initializeView has found downloadLayout; updateDownloadButtonView then
		// sets the button's starting icon and text.
		initializeDownloadButton();
		updateDownloadButtonView();
	}
	
	public void shareBook(String downloadlink, String name, boolean isfile) {
		Uri uri;
		if(isfile)
			uri = Uri.parse("file://" + downloadlink);
		else
			uri = Uri.parse(downloadlink);
		// Create the new Intent using the 'Send' action.
		Intent share = new Intent(Intent.ACTION_SEND);

		// The uri goes out as a stream with a generic application type, and the name is sent both
		// as text and as the chooser title.
		share.putExtra(Intent.EXTRA_STREAM,uri);
		share.putExtra(Intent.EXTRA_TEXT,name);
		// Set the MIME type
		share.setType("application/*");
		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		// Create the share Intent
		startActivity(Intent.createChooser(share, name));

	}

	public void shareText(String text, String name) {
		// Create the new Intent using the 'Send' action.
		Intent share = new Intent(Intent.ACTION_SEND);

		// Only the text is shared; name is used just as the chooser title.
		share.putExtra(Intent.EXTRA_TEXT, text);
		// Set the MIME type
		share.setType("text/*");
		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		// Create the share Intent
		startActivity(Intent.createChooser(share, name));

	}

}
