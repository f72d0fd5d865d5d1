package com.hello.hello.chat

import com.hello.hello.models.data.MessageModel

/**
 * A message row of the chat list: ChatViewModel builds one per stored message, ChatAdapter shows it
 * in an own or an other-user cell.
 */
class ChatItem(val message: MessageModel) : ChatPlaceholder()
