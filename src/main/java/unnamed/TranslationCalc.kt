package unnamed

// Owner of calcYTranslation, which YTranslationFunction's reference names and carries inline.
class TranslationCalc
