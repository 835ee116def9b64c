/*
 * Lists notes in a RecyclerView with drag support and a button that opens a new-note editor, and
 * reacts to note actions that travel through a RequestChain. notesStore, obtained from
 * NotesModelImpl, loads and changes notes. notesModel is the chain whose handler maps codes to
 * store calls, adapter updates and snackbars that offer undo. setListener may run before or after
 * onCreateView: the chain is created once and later only given a new parent. Notes are first
 * requested one second after the view is created, and the adapter is filled only when code 10 is
 * handled.
 */
package com.melnerel.organizer.common.nuovo.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnerel.organizer.common.AppResources;
import com.melnerel.organizer.common.adapter.ItemDropListener;
import com.melnerel.organizer.common.adapter.SwipeDragCallback;
import com.melnerel.organizer.common.data.Event;
import com.melnerel.organizer.common.data.Note;
import com.melnerel.organizer.common.logging.Logger;
import com.melnerel.organizer.common.nuovo.adapters.EventListAdapter;
import com.melnerel.organizer.common.nuovo.events.EventsHelper;
import com.melnerel.organizer.common.nuovo.model.NotesModel;
import com.melnerel.organizer.common.nuovo.model.NotesModelImpl;
import com.melnerel.organizer.common.nuovo.model.RequestChain;
import com.melnerel.organizer.common.nuovo.model.ViewHolderFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class NotesPageFragment extends Fragment implements ItemDropListener, NotesModel {

	private RecyclerView notesList;
	private LinearLayoutManager layoutManager;
	private EventListAdapter<Note> notesAdapter;
	/**
	 * Chain created by setupModel. It is shared with the store, the list's view holders and the
	 * new-note editor.
	 */
	private RequestChain notesModel;
	private FloatingActionButton fab;
	private NotesModelImpl notesStore;
	private ItemTouchHelper swipeHelper;

	public static NotesPageFragment newInstance() {
		NotesPageFragment myFragment = new NotesPageFragment();

		Bundle args = new Bundle();
		myFragment.setArguments(args);

		return myFragment;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(AppResources.LayoutRes.n_fragment_page_notes, container, false);

		// The store may already exist if setListener ran first.
		if (notesStore == null) {
			notesStore = NotesModelImpl.getInstance(getActivity(), this);
		}

		fab = (FloatingActionButton) view.findViewById(AppResources.IdRes.fab_new);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				openNewNote();
			}
		});

		notesList = (RecyclerView) view.findViewById(AppResources.IdRes.notes_list);

		// Creates the chain without a parent, unless setListener has already created it.
		setupModel(null);

		// The view holders get notesModel, so their requests go through this fragment's chain.
		notesAdapter = new EventListAdapter<Note>(new ViewHolderFactory(getActivity(), 5, notesModel), null, Calendar.getInstance().getTime(), this) {};

		layoutManager = new LinearLayoutManager(getActivity());
		notesList.setLayoutManager(layoutManager);
		notesList.setAdapter(notesAdapter);

		notesStore.setListener(notesModel);

		// The first load is delayed by 1000 ms after the view is created.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Logger.debug("FragmentPageNotes", "run request event");
				notesStore.loadNotes(getActivity());
			}
		}, 1000);

		// Swipe and drag gestures act on notesAdapter through SwipeDragCallback. onItemDropped
		// later starts drags through this helper.
		SwipeDragCallback dragCallback = new SwipeDragCallback(notesAdapter);

		swipeHelper = new ItemTouchHelper(dragCallback);
		swipeHelper.attachToRecyclerView(notesList);
		return view;
	}

	@Override
	public void setListener(final RequestChain model) {
		setupModel(model);
		if (notesStore == null) {
			notesStore = NotesModelImpl.getInstance(getActivity(), this);
		}
		notesStore.setListener(notesModel);
	}

	private void setupModel(final RequestChain requestChain) {
		// The chain and its handler are built only once. Later calls only swap in a new parent,
		// and a null parent leaves the old one in place.
		if (notesModel == null) {
			notesModel = new RequestChain(requestChain);
			notesModel.setParentCodes(new ArrayList<Integer>(Arrays.asList(9, 10, 19, 20, 26, 6)));
			notesModel.setHandler(new RequestChain.RequestHandler() {
				@Override
				public void onParentRequest(final int code, final Bundle b, final RequestChain parent) {
					switch (code) {
						case 9:
							// Code 9 reloads the notes from the store.
							notesStore.loadNotes(getActivity());
							break;
						case 10:
							// Code 10 copies the store's current notes into the adapter, once the
							// view has created it.
							if (notesAdapter != null) {
								notesAdapter.setItems(notesStore.getNotes());
							}
							break;
						case 19:
							// Code 19 deletes the note in the bundle. The undo snackbar appears
							// even when the bundle is null, and its undo sends code 20 with the
							// same bundle so the note is added back.
							if (b != null) {
								final Note note = b.getParcelable("note");
								notesStore.deleteNote(note);
							}
							Snackbar snackbar = Snackbar.make(fab, AppResources.StringIds.snackbar_note_deleted, Snackbar.LENGTH_LONG)
								.setAction(AppResources.StringIds.snackbar_note_delete_undo, new View.OnClickListener() {
									@Override
									public void onClick(final View view) {
										notesModel.dispatchToParent(20, b, notesModel);
									}
								});
							snackbar.show();
							notesStore.loadNotes(getActivity());
							break;
						case 20:
							if (b != null) {
								Note note = b.getParcelable("note");
								if (note != null) {
									notesStore.addNote(note);
									notesStore.loadNotes(getActivity());
								}
								// Code 20 also deletes an event carried in the bundle, the one code
								// 26 made from the note, so undo after code 26 reverts it too.
								final Event event = b.getParcelable("event");
								if (event != null) {
									EventsHelper.getInstance(getActivity()).deleteEvent(event);
								}
							}
							break;
						case 26:
							// Code 26 removes the note and offers undo through code 20 with the
							// same bundle. Unlike code 19, nothing is shown when the bundle is
							// null.
							if (b != null) {
								final Note note = b.getParcelable("note");
								notesStore.deleteNote(note);

								Snackbar snb = Snackbar
									.make(fab, AppResources.StringIds.snackbar_note_to_event, Snackbar.LENGTH_LONG)
									.setAction(AppResources.StringIds.snackbar_note_to_event_undo, new View.OnClickListener() {
										@Override
										public void onClick(final View view) {
											notesModel.dispatchToParent(20, b, notesModel);
										}
									});
								snb.show();
								notesStore.loadNotes(getActivity());
							}
							break;
						default:
							break;
					}
				}

				@Override
				public void onChildRequest(final int code, final Bundle b, final RequestChain child) {

				}
			});
		} else if (requestChain != null) {
			notesModel.setParent(requestChain);
		}
	}

	public void openNewNote() {
		EventFullFragment eventFullFragment = new EventFullFragment();
		// show only schedules the transaction, so the arguments and listener set just afterwards
		// still reach the editor before it is created.
		eventFullFragment.show(getChildFragmentManager(), "newNote");

		Bundle b = new Bundle();
		b.putBoolean("new_note", true);
		eventFullFragment.setArguments(b);
		eventFullFragment.setListener(notesModel);
	}

	@Override
	public void onItemDropped(final RecyclerView.ViewHolder source) {
		// Requires onCreateView to have created swipeHelper.
		swipeHelper.startDrag(source);
	}
}
