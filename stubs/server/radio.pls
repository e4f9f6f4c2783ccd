[playlist]
NumberOfEntries=2
File1=http://acme.example/live/sana.wav
Title1=Sanaa Radio
File2=http://acme.example/live/backup.wav
Title2=Sanaa Radio (backup)
Version=2
