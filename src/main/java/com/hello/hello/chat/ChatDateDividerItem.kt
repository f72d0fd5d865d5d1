package com.hello.hello.chat

import java.util.Date

/**
 * A day divider row of the chat list, placed by ChatViewModel where the day changes between two
 * messages.
 */
class ChatDateDividerItem(val date: Date) : ChatPlaceholder()
