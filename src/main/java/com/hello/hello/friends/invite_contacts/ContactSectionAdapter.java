package com.hello.hello.friends.invite_contacts;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.RecyclerView;

import app.builders.Invitation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base adapter for the contact list. It holds the current list, binds each row to a
 * ContactInviteCell and maps positions to alphabet sections for SectionIndexer. Subclasses add row
 * click handling.
 */
public abstract class ContactSectionAdapter extends RecyclerView.Adapter implements SectionIndexer {
	private static final String TAG = ContactSectionAdapter.class.getName();
	private ArrayList<Invitation> contacts = new ArrayList<>(0);
	private String alphabet = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private String sectionLetters = "";
	private String[] sections = null;
	private HashMap<Integer, Integer> positionToSection;
	private HashMap<String, Integer> sectionToPosition = null;

	/**
	 * Walks the list in order and gives each named contact a section index. Indexes are dense, so
	 * only letters that occur get one. Example: "Al", "Bo", "Bea", "Di" give A=0, B=1, D=2 and
	 * sectionLetters "ABD".
	 */
	private void rebuildSections() {
		// Rebuild alphabet sections
		int maxSections = alphabet.length();
		String[] section_chars = new String[maxSections];
		for (int i = 0; i < alphabet.length(); i++) {
			section_chars[i] = String.valueOf(alphabet.charAt(i));
		}
		sectionToPosition = new HashMap<>(maxSections);
		// Each position maps to at most one section, so the item count is enough capacity.
		positionToSection = new HashMap<>(getItemCount());
		sectionLetters = "";
		int section = 0;
		String sectionName;
		int letterIndex = 0;

		//make sure contacts list is sorted alphabetically!!
		for (int position = 0; position < getItemCount(); position++) {
			//get first name of contact
			String firstName = getContact(position).getFirstName();
			// check if there is a name assigned to that contact
			if(!TextUtils.isEmpty(firstName)){
				//get first letter of first name in upper case
				String firstLetter = String.valueOf(firstName.toUpperCase().charAt(0));
				// advance through the alphabet until the matching letter is found
				while (firstLetter.compareTo(section_chars[letterIndex]) > 0) {
					letterIndex++;
					// end of the alphabet reached: put everything else into the last section
					if (letterIndex + 1 >= maxSections) {
						// Reached on the step onto the last letter. Every remaining position,
						// including ones with empty first names, goes into that single section,
						// and the walk stops.
						if (positionToSection.containsValue(section)) {
							section++;
						}
						sectionLetters += section_chars[letterIndex];
						sectionToPosition.put(section_chars[letterIndex], position);
						for (; position < getItemCount(); position++) {
							positionToSection.put(position, section);
						}
						return;
					}
				}
				// make sure not too many sections created
				if (!sectionToPosition.containsKey(section_chars[letterIndex])) {
					// start a new section if the current one is already used
					if (positionToSection.containsValue(section)) {
						// The current index already holds rows, so the new letter takes the next
						// one.
						section++;
					}
					// Assign position to current section
					sectionName = section_chars[letterIndex];
					sectionLetters += sectionName;
					// Only the first position of each letter is stored; getPositionForSection
					// returns it.
					sectionToPosition.put(sectionName, position);

				}
				// assign position to the current section
				positionToSection.put(position, section);
			}
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder always creates a ContactInviteCell.
		ContactInviteCell cell = (ContactInviteCell) holder.itemView;
		Invitation contact = getContact(position);
		if(contact!=null){
			contact.setAge(position);
			cell.setViewData(contact);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ContactInviteCell cell = new ContactInviteCell(parent.getContext());
		return new RecyclerView.ViewHolder(cell) {
		};
	}


	/* SearchBar CODE */

	public void filter(String queryText) {
		// Filters the list currently held, not the full one. Repeated calls narrow the result
		// further, and only setContacts brings the full list back.
		contacts = filterContacts(queryText, contacts);
		refresh();
	}

	public ArrayList<Invitation> filterContacts(String query, List<Invitation> contacts){
		ArrayList<Invitation> filteredContacts = new ArrayList<>();
		for (int i=0;i<contacts.size();i++) {
			// Case-insensitive substring match on first or last name. Both names must be non-null;
			// an empty query keeps every contact.
			if(contacts.get(i).getFirstName().toLowerCase().contains(query.toLowerCase()) ||
				contacts.get(i).getLastName().toLowerCase().contains(query.toLowerCase())){
					filteredContacts.add(contacts.get(i));
			}
		}
		return filteredContacts;
	}

	/* GETCONTACT CODE */

	public Invitation getContact(int position) {
		return contacts.get(position);
	}

	@Override
	public String[] getSections() {
		//because section headers are based on the first letter of the first name.
		if (sections == null) {
			sections = new String[sectionLetters.length()];
			for (int i = 0; i < sectionLetters.length(); i++){
				sections[i] = String.valueOf(sectionLetters.charAt(i));
			}
		}
		return sections;
	}

	/* REFRESH CODE */

	public void refresh() {
		sections = null;
		rebuildSections();
		notifyDataSetChanged(); // redraw
	}

	/* SETCONTACT CODE */

	public void setContacts(ArrayList<Invitation> data) {
		contacts = data;
		refresh();
	}

	/* FIND WHERE TO BREAK CODE */

	@Override
	// find where the section starts
	public int getPositionForSection(int section) {
		// Maps a section index from getSections() to the position of that letter's first contact.
		return sectionToPosition.get(getSections()[section]);
	}

	@Override
	public int getSectionForPosition(int position) {
		for (int p = position; p >= 0; p--) {
			Integer section = positionToSection.get(p);
			if (section != null) {
				return section;
			}
		}
		return 0;
	}

	@Override
	public int getItemCount() {
		return contacts.size();
	}

}
