package com.cyletec.chatsupport.view

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import io.smooch.core.ConversationDetails
import io.smooch.core.Message
import io.smooch.core.Smooch

/**
 * The support chat the app opens from the driving licence result, the now screen and the support
 * menu. The conversation is kept on this screen; every message passes the app's Smooch message
 * modifier (set by SmoochRepository) before it is sent and before it is shown.
 */
class CustomConversationActivity : AppCompatActivity() {

    private val conversation = object : ConversationDetails {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val messages = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val input = EditText(this)
        val send = Button(this).apply { text = "Send" }
        send.setOnClickListener {
            val delegate = Smooch.getMessageModifierDelegate()
            var message: Message? = Message(input.text.toString())
            if (delegate != null) {
                message = delegate.beforeSend(conversation, message)
            }
            message?.let { Smooch.getConversation()?.sendMessage(it) }
            if (delegate != null) {
                message = message?.let { delegate.beforeDisplay(conversation, it) }
            }
            if (message != null) {
                messages.addView(TextView(this).apply { text = message.text })
            }
            input.setText("")
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(messages)
            addView(input)
            addView(send)
        })
    }
}
