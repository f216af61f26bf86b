/*
 * Inflates a toolbar layout into itself, reads boolean flags from the TitleBar styleable by index
 * to show or hide each button, and wires the button clicks. Some clicks act on the host directly
 * (finish it, open another screen, call a method on a specific activity class), while most forward
 * to an OnClickListener field that the host sets after construction; an unset listener makes that
 * button do nothing. The host context must be an Activity, and some buttons need a more specific
 * activity type. The resource id in idBtnMore links the more button, which slides a view of the
 * host in, to onBackPressed, which hides it again.
 */
package net.fennovik.youke.ui.common.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.fennovik.youke.R;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.home.activities.MainActivity;
import net.fennovik.youke.ui.map.activities.NearByActivity;
import net.fennovik.youke.ui.subway.activities.SubwayActivity;

public class TopToolBarView extends LinearLayout {
    /**
     * Extra key used by sendFinishBroadcast; it is public static and not final, so any code can
     * change the key that receivers must read.
     */
    public static String CURRENT_TAB = "tab";

	ImageView btnLike;
	
	/**  show 버튼들 */
	int idBtnMore;
	View showBtnHome;
	View showBtnMap;
	View showBtnList;
	View showBtnSearch;
    View showBtnLike;
    ImageView showBtnSaveAs;
    View showBtnShare;
    View showBtnDownload;
    /**
     * Because inflate is called with attachToRoot true, it returns the root passed in, so
     * inflateView is this toolbar itself and the touch listener set on it covers the whole bar.
     */
    View inflateView, btnMore, btnBack, llDetail, llSearch, llStoreMain, llStoreDetail;
    View showBtnUpload, showBtnModify, showBtnSubWayMore, showBtnAddNewFriend, showBtnSave, showBtnTrash, showBtnGroupMember, showBtnFind, showBtnClose;
    TextView tvLeftTextWithMore, tvTitle, tvLeftTitle, showBtnEdit;
    ProgressBar showProgressBar;

    /**
     * Stays null until setGestureDetector is called; until then the touch listener consumes events
     * without handing them on.
     */
    GestureDetector gestureDetector;
	
	public TopToolBarView(Context context) {
		this(context, null);
	}

	public TopToolBarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * init() must run before init(context, attrs), because the second one reads and changes the
	 * child views that the first one looks up.
	 */
	public TopToolBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
		init(context, attrs);
	}
	
	/**
	 * Every id looked up here must exist in top_toolbar_view, because later code calls methods on
	 * these fields without null checks.
	 */
	private void init() {
		String inflateSvc = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(inflateSvc);
		inflateView = li.inflate(R.layout.top_toolbar_view, this, true);

        btnMore = inflateView.findViewById(R.id.btnMore);
        btnBack = inflateView.findViewById(R.id.btnBack);
        tvLeftTitle = inflateView.findViewById(R.id.tvLeftTitle);
        tvLeftTextWithMore = inflateView.findViewById(R.id.tvLeftTextWithMore);
        llSearch = inflateView.findViewById(R.id.llSearch);
        llStoreMain = inflateView.findViewById(R.id.llStoreMain);
        llStoreDetail = inflateView.findViewById(R.id.llStoreDetail);
        tvTitle = inflateView.findViewById(R.id.tvTitle);
        showBtnMap =inflateView.findViewById(R.id.showBtnMap);
        showBtnList = inflateView.findViewById(R.id.showBtnList);

        showBtnSearch =   inflateView.findViewById(R.id.showBtnSearch);

		showBtnLike = inflateView.findViewById(R.id.showBtnLike);
		showBtnShare = inflateView.findViewById(R.id.showBtnShare);
		showBtnDownload = inflateView.findViewById(R.id.showBtnDownload);

        showBtnUpload = inflateView.findViewById(R.id.showBtnUpload);
        showBtnModify = inflateView.findViewById(R.id.showBtnModify);
        showBtnHome = inflateView.findViewById(R.id.showBtnHome);
        showBtnEdit =  inflateView.findViewById(R.id.showBtnEdit);
		
        llDetail = inflateView.findViewById(R.id.llDetail);
		showBtnSaveAs = inflateView.findViewById(R.id.showBtnSaveAs);
		showBtnSubWayMore = inflateView.findViewById(R.id.showBtnSubWayMore);
		showBtnAddNewFriend = inflateView.findViewById(R.id.showBtnAddNewFriend);
		showBtnSave = inflateView.findViewById(R.id.showBtnSave);
		showBtnTrash = inflateView.findViewById(R.id.showBtnTrash);
		showBtnGroupMember = inflateView.findViewById(R.id.showBtnGroupMember);
		showBtnFind = inflateView.findViewById(R.id.showBtnFind);
        showProgressBar = inflateView.findViewById(R.id.showProgressBar);
		
		btnLike = inflateView.findViewById(R.id.btnLike);
		showBtnClose = inflateView.findViewById(R.id.showBtnClose);
	}
	
	
	/**
	 * Index 0 supplies the same text to all three title views; the other indexes are read as
	 * visibility flags, except index 29, which is read as a resource id.
	 */
	private void init(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
		tvLeftTitle.setText(a.getString(0));
		tvLeftTextWithMore.setText(a.getString(0));
        tvTitle.setText(a.getString(0));
		// A flag that is missing reads as false, so every optional part is GONE unless the layout
		// XML turns it on.
		setVisibility(btnMore, a, 4);
		setVisibility(btnBack, a, 5);
		setVisibility(tvLeftTitle, a, 2);
		setVisibility(tvLeftTextWithMore, a, 3);
		setVisibility(llSearch, a, 6);
		setVisibility(llStoreMain, a, 19);
		setVisibility(llStoreDetail, a, 20);
        setVisibility(tvTitle, a, 1);
        setVisibility(showBtnMap, a, 7);
        setVisibility(showBtnList, a, 8);
		setVisibility(showBtnSearch, a, 9);
		setVisibility(showBtnLike, a, 10);
		setVisibility(showBtnShare, a, 11);
		setVisibility(showBtnDownload, a, 12);
		setVisibility(showBtnUpload, a, 13);
        setVisibility(showBtnModify, a, 14);
        setVisibility(showBtnHome, a, 15);
        setVisibility(showBtnEdit, a, 16);
        setVisibility(llDetail, a, 17);
		setVisibility(showBtnSaveAs, a, 18);
		setVisibility(showBtnAddNewFriend, a, 21);
		setVisibility(showBtnSave, a, 22);
		setVisibility(showBtnTrash, a, 23);
		setVisibility(showBtnGroupMember, a, 24);
		setVisibility(showBtnFind, a, 25);
		setVisibility(showBtnSubWayMore, a, 26);		//지하철 팝업 더보기
        setVisibility(showProgressBar, a, 27);		//ProgressBar
        setVisibility(showBtnClose, a, 28);

		// Casts the context to YoukeBaseActivity, so a toolbar hosted in any other context throws
		// ClassCastException when this button is clicked.
		showBtnMap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    ((YoukeBaseActivity)getContext()).gotoActivity(NearByActivity.class);
			}
		});
		// Looks up the target view at click time, after idBtnMore has been read, and does nothing
		// if the host has no view with that id.
		btnMore.setOnClickListener(new OnClickListener() {
			@Override 	
			public void onClick(View v) {
				View moreView = ((Activity)getContext()).findViewById(idBtnMore);
				if(moreView != null) {
					moreView.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.push_bottom_in));
					moreView.setVisibility(View.VISIBLE);
				}
			}
		});
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity)getContext()).finish();
			}
		});
		// The list button closes the current screen just as back does, rather than opening a list
		// screen.
		showBtnList.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity)getContext()).finish();
			}
		});
        // The broadcast is sent after navigation starts, so receivers listening for
        // "FinishReceiver" can close their own screens and read the home tab id from the extra.
        showBtnHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((YoukeBaseActivity)getContext()).gotoActivity(MainActivity.class, R.id.btnHome);
                sendFinishBroadcast();
            }
        });
        // Read after the click handlers are attached, but before construction returns, so no click
        // can ever see the default 0.
        idBtnMore = a.getResourceId(29, 0);

        // Pattern used by the forwarding buttons below: call the host's listener only if one was
        // set, passing the toolbar's own button as the view.
        showBtnDownload.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(onClickDownload != null) {
                    onClickDownload.onClick(showBtnDownload);
                }
            }
        });
        // Forwards to onClickLike with showBtnLike, not btnLike, as the view argument, so handlers
        // that check the view must compare against showBtnLike.
        btnLike.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickLike != null) {
                    onClickLike.onClick(showBtnLike);
                }
            }
        });
        showBtnLike.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        showBtnSaveAs.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickSaveAs != null) {
                    onClickSaveAs.onClick(showBtnSaveAs);
                }
            }
        });
        showBtnUpload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickUpload != null) {
                    onClickUpload.onClick(showBtnUpload);
                }
            }
        });

        showBtnModify.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickModify!= null) {
                    onClickModify.onClick(showBtnModify);
                }
            }
        });

        showBtnModify.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickModify!= null) {
                    onClickModify.onClick(showBtnModify);
                }
            }
        });

        showBtnEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickEdit != null) {
                    onClickEdit.onClick(showBtnEdit);
                }
            }
        });

        showBtnAddNewFriend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickAddNewFriend != null) {
                    onClickAddNewFriend.onClick(showBtnAddNewFriend);
                }
            }
        });

        showBtnSave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickSave != null) {
                    onClickSave.onClick(showBtnSave);
                }
            }
        });

        showBtnTrash.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickTrash != null) {
                    onClickTrash.onClick(showBtnTrash);
                }
            }
        });

        showBtnGroupMember.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickGroupMember != null) {
                    onClickGroupMember.onClick(showBtnGroupMember);
                }
            }
        });

        showBtnFind.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickFind != null) {
                    onClickFind.onClick(showBtnFind);
                }
            }
        });

        // Casts the context to SubwayActivity, so showing this button (index 26) in any other
        // activity throws on click.
        showBtnSubWayMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SubwayActivity)getContext()).setMoreView();
            }
        });


        // Returns true whether or not a detector is set, so touches that reach the toolbar without
        // a child claiming them stop here and do not pass to views behind it.
        inflateView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(gestureDetector != null) {
                    gestureDetector.onTouchEvent(event);
                }
                return true;
            }


        });


        // A null onClickClose falls back to finishing the host activity, so close works even if no
        // listener was set.
        showBtnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickClose != null) {
                    onClickClose.onClick(showBtnClose);
                } else {
                    ((Activity)getContext()).finish();
                }
            }
        });

		// Recycled only after the last read (index 29 above); reading from the array after this
		// point is not allowed.
		a.recycle();
	}
	
	/**
	 * A false flag maps to GONE rather than INVISIBLE, so hidden buttons take no space in the
	 * bar's row.
	 */
	private void setVisibility(View v, TypedArray a, int index){
		boolean b = a.getBoolean(index, false);
		if(b){
			v.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Returns true only when the more view exists and isShown() holds, meaning it and all its
	 * ancestors are visible; the caller should skip its normal back handling on true.
	 */
	public boolean onBackPressed(){
		View v = ((Activity)getContext()).findViewById(idBtnMore);
		boolean bConsumed = false;
		if(v != null) {
			if(v.isShown()) {
				v.setVisibility(View.GONE);
				bConsumed = true;
			}
		}
		return bConsumed;
	}
	
	/**
	 * The argument is compared with View.GONE, so callers pass a visibility value: View.GONE gives
	 * btn_yellow, and anything else (for example View.VISIBLE, 0) gives btn_popup_g.
	 */
	public void setSubWayMoreIconChage(int resId) {
	    if(resId  == View.GONE) {
	        showBtnSubWayMore.setBackgroundResource(R.drawable.btn_yellow);
	    } else {
	        showBtnSubWayMore.setBackgroundResource(R.drawable.btn_popup_g);
	    }
	}

    /**
     * Changes only the centre title; the two left title views keep the text read from index 0.
     */
    public void setTitle(String title){
        tvTitle.setText(title);
    }

    public void setTitle(Spanned title){
        tvTitle.setText(title);
    }
    
    
	public View.OnClickListener getOnClickLike() {
        return onClickLike;
    }

    /**
     * Listener fields are declared next to their setters and are null until set; the click
     * handlers read them when a click happens, so they can be set or replaced at any time after
     * construction.
     */
    OnClickListener onClickLike;
    public void setOnClickLike (OnClickListener onClickLikeListener) {
        onClickLike = onClickLikeListener;
    }
    
    public View.OnClickListener getOnClickSaveAs() {
        return onClickSaveAs;
    }

    OnClickListener onClickSaveAs;
    public void setOnClickSaveAs(OnClickListener onClickSaveAsListener) {
        onClickSaveAs = onClickSaveAsListener;
    }
    
    public View.OnClickListener getOnClickDownload() {
        return onClickDownload;
    }

    OnClickListener onClickDownload;
    public void setOnClickDownload (OnClickListener onClickDownloadListener) {
        onClickDownload = onClickDownloadListener;
    }
    
    public View.OnClickListener getOnClickUpload() {
        return onClickUpload;
    }

    OnClickListener onClickUpload;
    public void setOnClickUpload(OnClickListener onClickUploadListener) {
        this.onClickUpload = onClickUploadListener;
    }
    
    public View.OnClickListener getOnClickModify() {
        return onClickModify;
    }

    OnClickListener onClickModify;
    public void setOnClickModify(OnClickListener onClickModifyListener) {
        this.onClickModify = onClickModifyListener;
    }

    public View.OnClickListener getOnClickEdit() {
        return onClickEdit;
    }

    OnClickListener onClickEdit;

    /**
     * Sets only the label; the button's visibility stays as flag index 16 left it.
     */
    public void setShowBtnEdit(String text) {
        showBtnEdit.setText(text);
    }

    public void setOnClickEdit(OnClickListener onClickEditListener) {
        this.onClickEdit = onClickEditListener;
    }


    public View.OnClickListener getOnClickAddNewFriend() {
        return onClickAddNewFriend;
    }

    OnClickListener onClickAddNewFriend;
    public void setOnClickAddNewFriend(OnClickListener onClickAddNewFriend) {
        this.onClickAddNewFriend = onClickAddNewFriend;
    }

    OnClickListener onClickSave;
    public void setOnClickSave(OnClickListener onClickSave) {
        this.onClickSave = onClickSave;
    }

    OnClickListener onClickTrash;
    public void setOnClickTrash(OnClickListener onClickTrash) {
        this.onClickTrash = onClickTrash;
    }

    OnClickListener onClickGroupMember;
    public void setOnClickGroupMember(OnClickListener onClickGroupMember) {
        this.onClickGroupMember = onClickGroupMember;
    }

    OnClickListener onClickFind;
    public void setOnClickFind(OnClickListener onClickFind) {
        this.onClickFind = onClickFind;
    }

    public GestureDetector getGestureDetector() {
        return gestureDetector;
    }

    /**
     * Takes effect on the next touch, because the touch listener reads this field every time;
     * passing null stops the forwarding.
     */
    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }


    /**
     * Changes btnLike, which is the view that fires onClickLike, not showBtnLike.
     */
    public void setBtnLikeImage(int imgId) {
        btnLike.setImageResource(imgId);
    }

    public void setBtnSaveAsImage(int imgId) {
        showBtnSaveAs.setImageResource(imgId);
    }

    /**
     * Sends an implicit broadcast with action "FinishReceiver"; only receivers registered for that
     * action string get it, with R.id.btnHome stored under CURRENT_TAB.
     */
    private void sendFinishBroadcast() {
        Intent intent = new Intent("FinishReceiver");
        intent.putExtra(CURRENT_TAB, R.id.btnHome);
        getContext().sendBroadcast(intent);
    }

    /**
     * Overrides at runtime the visibility set from flag index 23; false gives GONE, so the bar's
     * layout shifts.
     */
    public void setShowBtnTrash(boolean bShow) {
        if(bShow) {
            showBtnTrash.setVisibility(View.VISIBLE);
        } else {
            showBtnTrash.setVisibility(View.GONE);
        }
    }

    public void setShowBtnGroupMember(boolean bShow) {
        if(bShow) {
            showBtnGroupMember.setVisibility(View.VISIBLE);
        } else {
            showBtnGroupMember.setVisibility(View.GONE);
        }
    }

    public void setShowProgressBar(boolean bShow) {
        if(bShow) {
            showProgressBar.setVisibility(View.VISIBLE);
        } else {
            showProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Gives callers the bar itself, so they can change progress or visibility beyond what
     * setShowProgressBar offers.
     */
    public ProgressBar getProgressBar() {
        return showProgressBar;
    }

    OnClickListener onClickClose;
    /**
     * Passing null restores the fallback of finishing the host activity.
     */
    public void setOnClose(OnClickListener onClickClose) {
        this.onClickClose = onClickClose;
    }
}
