/*
 * Holds the "What's New" lines as one nullable list of strings per language code, with each of the
 * 24 constructor properties defaulting to a built-in list of four lines. Because every parameter
 * has a default, a caller can pass only the languages it wants to override, and the rest keep the
 * built-in text; passing null explicitly leaves that language null rather than falling back. The
 * property for the `in` code needs backticks because `in` is a Kotlin keyword, and its default is
 * the same English text as `en`. @Keep tells Android code shrinking to keep the class and its
 * members, so the property names stay usable as the language keys at runtime. As a data class, its
 * equality, hash and copy cover all 24 lists.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep

/**
 * Localized "What's New" texts, one list of lines per language code.
 */
@Keep
data class WhatsNew(
    val en: List<String>? = listOf( // English
        "Resolved issues for smoother performance.",
        "Improved usability and interactions.",
        "Enhanced user experience.",
        "A more reliable app experience."
    ),
    val af: List<String>? = listOf( // Afrikaans
        "Opgeloste probleme vir gladder prestasie.",
        "Verbeterde bruikbaarheid en interaksies.",
        "Verbeterde gebruikerservaring.",
        "’n Betroubaardere app-ervaring."
    ),

    val ar: List<String>? = listOf( // Arabic
        "تم حل المشكلات لأداء أكثر سلاسة.",
        "تم تحسين سهولة الاستخدام والتفاعل.",
        "تعزيز تجربة المستخدم.",
        "تجربة تطبيق أكثر موثوقية."
    ),

    val cs: List<String>? = listOf( // Czech
        "Vyřešené problémy pro plynulejší výkon.",
        "Zlepšená použitelnost a interakce.",
        "Vylepšená uživatelská zkušenost.",
        "Spolehlivější zážitek z aplikace."
    ),

    val da: List<String>? = listOf( // Danish
        "Løste problemer for bedre ydeevne.",
        "Forbedret brugervenlighed og interaktioner.",
        "Forbedret brugeroplevelse.",
        "En mere pålidelig app-oplevelse."
    ),

    val de: List<String>? = listOf( // German
        "Behobene Probleme für flüssigere Leistung.",
        "Verbesserte Benutzerfreundlichkeit und Interaktionen.",
        "Verbesserte Benutzererfahrung.",
        "Eine zuverlässigere App-Erfahrung."
    ),

    val el: List<String>? = listOf( // Greek
        "Επιλύθηκαν προβλήματα για πιο ομαλή απόδοση.",
        "Βελτιωμένη ευχρηστία και αλληλεπιδράσεις.",
        "Βελτιωμένη εμπειρία χρήστη.",
        "Μια πιο αξιόπιστη εμπειρία εφαρμογής."
    ),

    val es: List<String>? = listOf( // Spanish
        "Problemas resueltos para un rendimiento más fluido.",
        "Usabilidad e interacciones mejoradas.",
        "Experiencia de usuario mejorada.",
        "Una experiencia de aplicación más confiable."
    ),

    val fa: List<String>? = listOf( // Farsi
        "مشکلات برای عملکرد روان\u200cتر برطرف شد.",
        "استفاده\u200cپذیری و تعاملات بهبود یافت.",
        "تجربه کاربری بهبود یافته.",
        "تجربه\u200cای مطمئن\u200cتر از اپلیکیشن."
    ),

    val fr: List<String>? = listOf( // French
        "Problèmes résolus pour des performances plus fluides.",
        "Utilisabilité et interactions améliorées.",
        "Expérience utilisateur améliorée.",
        "Une expérience d'application plus fiable."
    ),

    val hi: List<String>? = listOf( // Hindi
        "स्मूद प्रदर्शन के लिए मुद्दों को हल किया गया।",
        "उपयोगिता और इंटरैक्शन में सुधार हुआ।",
        "बेहतर उपयोगकर्ता अनुभव।",
        "एक अधिक विश्वसनीय ऐप अनुभव।"
    ),

    val `in`: List<String>? = listOf( // Indonesian (legacy code), English text
        "Resolved issues for smoother performance.",
        "Improved usability and interactions.",
        "Enhanced user experience.",
        "A more reliable app experience."
    ),

    val it: List<String>? = listOf( // Italian
        "Problemi risolti per prestazioni più fluide.",
        "Usabilità e interazioni migliorate.",
        "Esperienza utente migliorata.",
        "Un'esperienza app più affidabile."
    ),

    val ja: List<String>? = listOf( // Japanese
        "スムーズな動作のために問題を解決しました。",
        "使いやすさと操作性を改善しました。",
        "ユーザー体験を向上しました。",
        "より信頼性の高いアプリ体験。"
    ),

    val ko: List<String>? = listOf( // Korean
        "더 원활한 성능을 위해 문제를 해결했습니다.",
        "사용성 및 상호작용이 향상되었습니다.",
        "향상된 사용자 경험.",
        "보다 신뢰할 수 있는 앱 경험."
    ),

    val ms: List<String>? = listOf( // Malay
        "Isu diselesaikan untuk prestasi yang lebih lancar.",
        "Kebolehgunaan dan interaksi dipertingkatkan.",
        "Pengalaman pengguna dipertingkatkan.",
        "Pengalaman aplikasi yang lebih boleh dipercayai."
    ),

    val nl: List<String>? = listOf( // Dutch
        "Opgeloste problemen voor soepelere prestaties.",
        "Verbeterde bruikbaarheid en interacties.",
        "Verbeterde gebruikerservaring.",
        "Een betrouwbaardere app-ervaring."
    ),

    val no: List<String>? = listOf( // Norwegian
        "Løste problemer for jevnere ytelse.",
        "Forbedret brukervennlighet og interaksjoner.",
        "Forbedret brukeropplevelse.",
        "En mer pålitelig app-opplevelse."
    ),

    val pt: List<String>? = listOf( // Portuguese
        "Problemas resolvidos para um desempenho mais suave.",
        "Usabilidade e interações melhoradas.",
        "Experiência do usuário aprimorada.",
        "Uma experiência de app mais confiável."
    ),

    val ru: List<String>? = listOf( // Russian
        "Исправлены ошибки для более плавной работы.",
        "Улучшена удобность и взаимодействие.",
        "Улучшенный пользовательский опыт.",
        "Более надёжный опыт использования приложения."
    ),

    val th: List<String>? = listOf( // Thai
        "แก้ไขปัญหาเพื่อให้ประสิทธิภาพราบรื่นขึ้น",
        "ปรับปรุงการใช้งานและการโต้ตอบ",
        "ปรับปรุงประสบการณ์ผู้ใช้",
        "ประสบการณ์แอปที่เชื่อถือได้มากขึ้น"
    ),

    val ur: List<String>? = listOf( // Urdu
        "مسائل کو حل کیا گیا تاکہ کارکردگی ہموار ہو.",
        "استعمال میں بہتری اور تعاملات.",
        "بہتر صارف کا تجربہ۔",
        "ایک زیادہ قابل اعتماد ایپ تجربہ."
    ),

    val vi: List<String>? = listOf( // Vietnamese
        "Đã khắc phục lỗi để hiệu suất mượt mà hơn.",
        "Cải thiện khả năng sử dụng và tương tác.",
        "Cải thiện trải nghiệm người dùng.",
        "Trải nghiệm ứng dụng đáng tin cậy hơn."
    ),

    val zh: List<String>? = listOf( // Chinese Simplified
        "已解决问题以实现更流畅的性能。",
        "改进了可用性和交互。",
        "增强了用户体验。",
        "提供更可靠的应用体验。"
    ),
) {
    // The shared instance is built once, when the class is first initialized, and every reader
    // gets that same object; its vals cannot be reassigned, and the List type exposes no mutators.
    // Use copy to make variants without touching it. For example, DEFAULT_WHATS_NEW.copy(en =
    // listOf("New feed")) gives one English line and keeps the other 23 built-in lists. WhatsNew()
    // == DEFAULT_WHATS_NEW is true because data-class equality compares the lists by content, not
    // by identity.
    companion object {
        /**
         * Instance holding the built-in texts for every language.
         */
        val DEFAULT_WHATS_NEW = WhatsNew()
    }
}
