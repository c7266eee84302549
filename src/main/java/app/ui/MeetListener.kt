package app.ui

/** Marks a holder of the meet-in-the-middle screen for the keyboard visibility callback. */
interface MeetListener
