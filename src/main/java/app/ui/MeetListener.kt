package app.ui

/** A screen told by KeyboardVisibilityListener when the keyboard opens or closes (MeetMiddleListener). */
interface MeetListener
